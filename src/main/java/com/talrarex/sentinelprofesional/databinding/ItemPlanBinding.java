/*
 * Binds the item_plan row. inflate creates the view tree, and bind resolves five child views by
 * ID, returning a binding of final references or throwing for the first one missing.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

/**
 * Holds the views of one item_plan row.
 */
public final class ItemPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a TextView, so the btn_options element in this layout must be a TextView or subclass
   * for bind to succeed.
   */
  @NonNull
  public final TextView btnOptions;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView namePattern;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView title;

  private ItemPlanBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnOptions,
      @NonNull ImageView icon, @NonNull TextView namePattern, @NonNull TextView state,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnOptions = btnOptions;
    this.icon = icon;
    this.namePattern = namePattern;
    this.state = state;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching, if requested, is a separate
    // addView, so the returned root is the item itself.
    View root = inflater.inflate(R.layout.item_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanBinding bind(@NonNull View rootView) {
    int id;
    // Checks follow the order btn_options, icon, name_pattern, state, title. The first lookup that
    // returns null breaks out with id still set to that ID.
    missingId: {
      id = R.id.btn_options;
      TextView btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name_pattern;
      TextView namePattern = ViewBindings.findChildViewById(rootView, id);
      if (namePattern == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new ItemPlanBinding((ConstraintLayout) rootView, btnOptions, icon, namePattern, state,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as NullPointerException, with the resource name
    // appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
