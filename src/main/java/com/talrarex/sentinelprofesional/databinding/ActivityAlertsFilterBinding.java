/*
 * Gives typed, non-null access to the filter form's LinearLayout root and its five child views: a
 * spinner, a check box, a button and two text fields. Both inflate overloads build the layout and
 * hand its root to bind, and callers can also call bind directly on a tree that is already
 * inflated. bind looks up each child by id in a fixed order and returns only when all five are
 * found; otherwise it throws, naming the first id it could not find.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.talrarex.sentinelprofesional.R;

/**
 * Binds R.layout.activity_alerts_filter, which holds the alert filter form.
 */
public final class ActivityAlertsFilterBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type, so a layout whose root is
   * another type fails at that cast with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatSpinner alertLevelSpinner;

  @NonNull
  public final CheckBox alertOnlyMe;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final EditText patientLastnameFilter;

  @NonNull
  public final EditText patientNameFilter;

  private ActivityAlertsFilterBinding(@NonNull LinearLayout rootView, @NonNull AppCompatSpinner alertLevelSpinner, @NonNull CheckBox alertOnlyMe, @NonNull MaterialButton buttonSave, @NonNull EditText patientLastnameFilter, @NonNull EditText patientNameFilter) {
    this.rootView = rootView;
    this.alertLevelSpinner = alertLevelSpinner;
    this.alertOnlyMe = alertOnlyMe;
    this.buttonSave = buttonSave;
    this.patientLastnameFilter = patientLastnameFilter;
    this.patientNameFilter = patientNameFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlertsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlertsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout's own root, which bind needs; with true
    // it would return parent instead. parent still supplies layout params, and attaching is left
    // to addView, so a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_alerts_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlertsFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out, id still
    // names that view for the message below. If several views are missing, the one earliest in
    // this order is reported.
    missingId: {
      id = R.id.alert_level_spinner;
      AppCompatSpinner alertLevelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (alertLevelSpinner == null) {
        break missingId;
      }

      id = R.id.alert_only_me;
      CheckBox alertOnlyMe = ViewBindings.findChildViewById(rootView, id);
      if (alertOnlyMe == null) {
        break missingId;
      }

      id = R.id.button_save;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.patient_lastname_filter;
      EditText patientLastnameFilter = ViewBindings.findChildViewById(rootView, id);
      if (patientLastnameFilter == null) {
        break missingId;
      }

      id = R.id.patient_name_filter;
      EditText patientNameFilter = ViewBindings.findChildViewById(rootView, id);
      if (patientNameFilter == null) {
        break missingId;
      }

      return new ActivityAlertsFilterBinding((LinearLayout) rootView, alertLevelSpinner, alertOnlyMe, buttonSave, patientLastnameFilter, patientNameFilter);
    }
    // getResourceName gives the full package:type/entry name rather than a raw integer, so the
    // message identifies the missing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
