/*
 * Holds typed references to the icon ImageView and label TextView inside the
 * time_details_right_view layout, whose root is a ConstraintLayout. The inflate overloads build
 * the tree and pass it to bind. bind finds both children by ID and builds the holder, throwing
 * with the resource name if one is missing.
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

public final class TimeDetailsRightViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeLabel;

  private TimeDetailsRightViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView timeIcon, @NonNull TextView timeLabel) {
    this.rootView = rootView;
    this.timeIcon = timeIcon;
    this.timeLabel = timeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeDetailsRightViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeDetailsRightViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params here, and addView below attaches when asked, so root
    // rather than the parent is bound. A null parent with attachToParent true fails.
    View root = inflater.inflate(R.layout.time_details_right_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeDetailsRightViewBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup, icon then label, so the message names the first child that is
    // absent.
    int id;
    missingId: {
      id = R.id.time_icon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root, or the cast throws ClassCastException.
      return new TimeDetailsRightViewBinding((ConstraintLayout) rootView, timeIcon, timeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
