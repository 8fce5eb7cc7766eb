/*
 * Wraps the icon-and-label layout. inflate builds it and forwards the root to bind, which requires
 * both child views and stores them with the LinearLayout root in final fields.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrarex.sentinelprofesional.R;

/**
 * Binds R.layout.info_line_with_icon_view, which holds the icon and label of InfoLineWithIcon.
 */
public final class InfoLineWithIconViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private InfoLineWithIconViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoLineWithIconViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoLineWithIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the inflated LinearLayout. Attaching to parent is done
    // separately below, and only when asked.
    View root = inflater.inflate(R.layout.info_line_with_icon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoLineWithIconViewBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the value of the failed lookup for the message below. icon is checked before label,
    // so a layout lacking both reports icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise ClassCastException is thrown.
      return new InfoLineWithIconViewBinding((LinearLayout) rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing children surface as NullPointerException with the id's resource name, for example
    // one ending in id/label.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
