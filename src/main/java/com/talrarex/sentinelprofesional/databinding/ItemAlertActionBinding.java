/*
 * Wraps one alert action row layout. inflate builds the row and forwards its root to bind. bind
 * finds the action text, description, time details and user name by id and hands them to the
 * private constructor, throwing instead if any of them is absent. The fields are final, so the
 * binding stays tied to the one row tree it was built from.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.TimeDetailsView;

/**
 * Binds R.layout.item_alert_action, which holds one alert action row.
 */
public final class ItemAlertActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * The view under time_details must be a TimeDetailsView; a different class fails with
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final TimeDetailsView timeDetails;

  @NonNull
  public final TextView username;

  private ItemAlertActionBinding(@NonNull LinearLayout rootView, @NonNull TextView actionLabel, @NonNull TextView descriptionLabel, @NonNull TimeDetailsView timeDetails, @NonNull TextView username) {
    this.rootView = rootView;
    this.actionLabel = actionLabel;
    this.descriptionLabel = descriptionLabel;
    this.timeDetails = timeDetails;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the full form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlertActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so root is this row's LinearLayout. When attachToParent is true
    // the row is added to parent next, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_alert_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertActionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the break leaves it on the first missing view in the order
    // action_label, description_label, time_details, username.
    missingId: {
      id = R.id.action_label;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      id = R.id.description_label;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.time_details;
      TimeDetailsView timeDetails = ViewBindings.findChildViewById(rootView, id);
      if (timeDetails == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all four were found; the root must be a LinearLayout.
      return new ItemAlertActionBinding((LinearLayout) rootView, actionLabel, descriptionLabel, timeDetails, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A row without username, for example, yields a message ending in id/username.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
