/*
 * Binds the message details layout: a CoordinatorLayout root and eight children, among them two
 * TimeDetailsRightView and one PatientDataView from the app's views package, a BottomAppBar and
 * four TextViews. inflate builds the tree and hands its root to bind, which callers may also use
 * on an existing tree. bind looks up each child by id in a fixed order and builds the binding only
 * if all eight are found. Otherwise it throws a NullPointerException naming the first missing id
 * in that order.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.PatientDataView;
import com.talrarex.sentinelprofesional.views.TimeDetailsRightView;

/**
 * Binds R.layout.activity_message_details, which holds one message, its times, its patient and the reply bar.
 */
public final class ActivityMessageDetailsBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to it; other root types throw
   * ClassCastException there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TimeDetailsRightView alertReadTime;

  @NonNull
  public final TimeDetailsRightView alertSendTime;

  @NonNull
  public final BottomAppBar bottonBar;

  @NonNull
  public final TextView contentMessage;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final PatientDataView patientData;

  @NonNull
  public final TextView subject;

  @NonNull
  public final TextView to;

  private ActivityMessageDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull TimeDetailsRightView alertReadTime, @NonNull TimeDetailsRightView alertSendTime, @NonNull BottomAppBar bottonBar, @NonNull TextView contentMessage, @NonNull TextView emptyView, @NonNull PatientDataView patientData, @NonNull TextView subject, @NonNull TextView to) {
    this.rootView = rootView;
    this.alertReadTime = alertReadTime;
    this.alertSendTime = alertSendTime;
    this.bottonBar = bottonBar;
    this.contentMessage = contentMessage;
    this.emptyView = emptyView;
    this.patientData = patientData;
    this.subject = subject;
    this.to = to;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root, which bind needs. Attaching, if requested, is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_message_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alert_read_time;
      // The result is assigned without a cast because findChildViewById is generic in its return
      // type. A view with this id but of another class therefore fails with ClassCastException at
      // this assignment, not with the missing-view error.
      TimeDetailsRightView alertReadTime = ViewBindings.findChildViewById(rootView, id);
      if (alertReadTime == null) {
        break missingId;
      }

      id = R.id.alert_send_time;
      TimeDetailsRightView alertSendTime = ViewBindings.findChildViewById(rootView, id);
      if (alertSendTime == null) {
        break missingId;
      }

      id = R.id.botton_bar;
      BottomAppBar bottonBar = ViewBindings.findChildViewById(rootView, id);
      if (bottonBar == null) {
        break missingId;
      }

      id = R.id.content_message;
      TextView contentMessage = ViewBindings.findChildViewById(rootView, id);
      if (contentMessage == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.patient_data;
      PatientDataView patientData = ViewBindings.findChildViewById(rootView, id);
      if (patientData == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      // This is the last check; if only to is missing, for example, all seven earlier lookups
      // succeed and the message names the to id.
      id = R.id.to;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. alertReadTime and alertSendTime share
      // a type, as do the four TextViews, so swapping any of them compiles but wires the wrong
      // field.
      return new ActivityMessageDetailsBinding((CoordinatorLayout) rootView, alertReadTime, alertSendTime, bottonBar, contentMessage, emptyView, patientData, subject, to);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
