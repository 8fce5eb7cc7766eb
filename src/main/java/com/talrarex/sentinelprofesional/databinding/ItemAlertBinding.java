/*
 * Inflates or wraps the item_alert row layout and collects its seven child views into public final
 * fields, so callers can reach them without repeated lookups. Both inflate overloads end in bind,
 * and bind alone resolves the views. An instance exists only once every required id has been
 * found. getRoot returns the ConstraintLayout that was passed to bind.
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
 * Binds R.layout.item_alert, which holds one alert row.
 */
public final class ItemAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertState;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView notifiedToLabel;

  @NonNull
  public final PersonSmallDetails personDetails;

  @NonNull
  public final TimeDetailsView timeDetails;

  @NonNull
  public final TextView titleAlert;

  @NonNull
  public final TextView valueAlert;

  /**
   * Private, so instances come only from bind, and bind calls it only after every lookup has
   * returned a non-null view.
   */
  private ItemAlertBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alertState, @NonNull ImageView icon, @NonNull TextView notifiedToLabel, @NonNull PersonSmallDetails personDetails, @NonNull TimeDetailsView timeDetails, @NonNull TextView titleAlert, @NonNull TextView valueAlert) {
    this.rootView = rootView;
    this.alertState = alertState;
    this.icon = icon;
    this.notifiedToLabel = notifiedToLabel;
    this.personDetails = personDetails;
    this.timeDetails = timeDetails;
    this.titleAlert = titleAlert;
    this.valueAlert = valueAlert;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent gives the inflater no parent to build layout params from, so the root
    // keeps only what its XML declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attaching,
    // when requested, happens in the explicit addView below.
    View root = inflater.inflate(R.layout.item_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching. When a view is missing, the break leaves id holding
    // exactly that view's id for the error message.
    missingId: {
      id = R.id.alert_state;
      ImageView alertState = ViewBindings.findChildViewById(rootView, id);
      if (alertState == null) {
        break missingId;
      }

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

      id = R.id.title_alert;
      TextView titleAlert = ViewBindings.findChildViewById(rootView, id);
      if (titleAlert == null) {
        break missingId;
      }

      id = R.id.value_alert;
      TextView valueAlert = ViewBindings.findChildViewById(rootView, id);
      if (valueAlert == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. Any other root type throws a
      // ClassCastException, even though all seven lookups succeeded.
      return new ItemAlertBinding((ConstraintLayout) rootView, alertState, icon, notifiedToLabel, personDetails, timeDetails, titleAlert, valueAlert);
    }
    // Example: alert_state is found but icon is not, so id stays R.id.icon and the message names
    // the icon entry in Android's package:id/icon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
