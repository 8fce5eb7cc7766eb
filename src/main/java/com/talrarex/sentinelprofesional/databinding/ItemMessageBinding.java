/*
 * Binds the item_message row, holding its children as final fields. The ConstraintLayout root
 * contains an icon, a title, a notified-to label, a PersonSmallDetails view and a TimeDetailsView.
 * The row matches ItemAlertBinding without the alert_state and value_alert views. inflate produces
 * the tree and calls bind, which resolves the five ids in order and throws naming the first absent
 * one.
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
import com.talrarex.sentinelprofesional.views.PersonSmallDetails;
import com.talrarex.sentinelprofesional.views.TimeDetailsView;

/**
 * Binds R.layout.item_message, which holds one message row.
 */
public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView notifiedToLabel;

  @NonNull
  public final PersonSmallDetails personDetails;

  @NonNull
  public final TimeDetailsView timeDetails;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only way to build one is bind, which checks all five views first.
   */
  private ItemMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView notifiedToLabel, @NonNull PersonSmallDetails personDetails, @NonNull TimeDetailsView timeDetails, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.notifiedToLabel = notifiedToLabel;
    this.personDetails = personDetails;
    this.timeDetails = timeDetails;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row root; the explicit addView handles
    // attaching.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out leaves it on the missing view for the
    // message.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.notified_to_label;
      TextView notifiedToLabel = ViewBindings.findChildViewById(rootView, id);
      if (notifiedToLabel == null) {
        break missingId;
      }

      id = R.id.person_details;
      PersonSmallDetails personDetails = ViewBindings.findChildViewById(rootView, id);
      if (personDetails == null) {
        break missingId;
      }

      id = R.id.time_details;
      TimeDetailsView timeDetails = ViewBindings.findChildViewById(rootView, id);
      if (timeDetails == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to ConstraintLayout means bind rejects a root of any other type.
      return new ItemMessageBinding((ConstraintLayout) rootView, icon, notifiedToLabel, personDetails, timeDetails, title);
    }
    // Example: icon, notified_to_label and person_details are found but time_details is missing,
    // so the message names time_details.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
