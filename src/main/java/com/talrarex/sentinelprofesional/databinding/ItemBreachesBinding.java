/*
 * Turns the item_breaches row layout into a holder for its options button, task name and time
 * details, and checks that all three exist before any field is set. inflate builds the view tree
 * and delegates to bind. bind resolves the children in a fixed order and throws on the first
 * missing one. getRoot returns the ConstraintLayout root.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.TimeDetailsView;

/**
 * Binds R.layout.item_breaches, which holds one breach row with its options button.
 */
public final class ItemBreachesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved as an ImageButton, while the same btn_options id is a TextView in the item_chs row
   * bindings, so each layout decides the widget type.
   */
  @NonNull
  public final ImageButton btnOptions;

  @NonNull
  public final TextView nameTask;

  @NonNull
  public final TimeDetailsView timeDetails;

  private ItemBreachesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnOptions, @NonNull TextView nameTask, @NonNull TimeDetailsView timeDetails) {
    this.rootView = rootView;
    this.btnOptions = btnOptions;
    this.nameTask = nameTask;
    this.timeDetails = timeDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBreachesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBreachesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps one path for both attach
    // choices, while parent can still supply layout params.
    View root = inflater.inflate(R.layout.item_breaches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBreachesBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order. The first null jumps past the constructor to the throw, with
    // id set to that view.
    missingId: {
      id = R.id.btn_options;
      ImageButton btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.name_task;
      TextView nameTask = ViewBindings.findChildViewById(rootView, id);
      if (nameTask == null) {
        break missingId;
      }

      id = R.id.time_details;
      TimeDetailsView timeDetails = ViewBindings.findChildViewById(rootView, id);
      if (timeDetails == null) {
        break missingId;
      }

      return new ItemBreachesBinding((ConstraintLayout) rootView, btnOptions, nameTask, timeDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
