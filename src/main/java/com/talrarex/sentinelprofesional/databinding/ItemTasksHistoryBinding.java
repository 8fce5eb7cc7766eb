/*
 * Wraps the item_tasks_history row. inflate builds the tree, and bind fetches the two required
 * text views by ID, returning the binding or throwing with the first missing ID.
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

/**
 * Holds the views of one item_tasks_history row: who changed the task and when.
 */
public final class ItemTasksHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTimeLabel;

  @NonNull
  public final TextView nameUser;

  private ItemTasksHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTimeLabel,
      @NonNull TextView nameUser) {
    this.rootView = rootView;
    this.dateTimeLabel = dateTimeLabel;
    this.nameUser = nameUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTasksHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row whose root takes no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTasksHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the row, not the parent. addView below does the
    // attaching when asked, and throws NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.item_tasks_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTasksHistoryBinding bind(@NonNull View rootView) {
    int id;
    // date_time_label is checked before name_user, so if both are absent the message names
    // date_time_label.
    missingId: {
      id = R.id.date_time_label;
      TextView dateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeLabel == null) {
        break missingId;
      }

      id = R.id.name_user;
      TextView nameUser = ViewBindings.findChildViewById(rootView, id);
      if (nameUser == null) {
        break missingId;
      }

      // The root cast requires the top element to be a LinearLayout.
      return new ItemTasksHistoryBinding((LinearLayout) rootView, dateTimeLabel, nameUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, with the resource name appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
