/*
 * Holds direct references to the views of the tasks filter layout: four text inputs, two
 * AppCompatSpinners, a check box, a MaterialButton, six labels and seven RelativeLayout containers
 * under a RelativeLayout root. An instance comes from inflate, which builds the layout and passes
 * its root to bind, or from bind on a root the caller already has. bind looks up every child id in
 * a fixed order and either returns a binding with all fields set or throws. No field can be left
 * null. getRoot hands back the outer container for the caller to place on screen.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.google.android.material.button.MaterialButton;

/**
 * Every field is final and assigned only by the private constructor, which bind calls after all
 * twenty-one child views have been found, so the references never change after construction.
 */
public final class ActivityTasksFilterBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it as a RelativeLayout rather
   * than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText activityNameFilter;

  @NonNull
  public final CheckBox alertOnlyMe;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final TextView labelActivity;

  @NonNull
  public final TextView labelCenter;

  @NonNull
  public final TextView labelColective;

  @NonNull
  public final TextView labelPatientLastname;

  @NonNull
  public final TextView labelPatientLastname2;

  @NonNull
  public final TextView labelPatientName;

  @NonNull
  public final EditText patientLastname2Filter;

  @NonNull
  public final EditText patientLastnameFilter;

  @NonNull
  public final EditText patientNameFilter;

  /**
   * The seven containers are bound like any other child, so bind fails if any one of them is
   * absent from the layout.
   */
  @NonNull
  public final RelativeLayout rlActivity;

  @NonNull
  public final RelativeLayout rlCenter;

  @NonNull
  public final RelativeLayout rlColective;

  @NonNull
  public final RelativeLayout rlOnlyMe;

  @NonNull
  public final RelativeLayout rlPatientLastname;

  @NonNull
  public final RelativeLayout rlPatientLastname2;

  @NonNull
  public final RelativeLayout rlPatientName;

  @NonNull
  public final AppCompatSpinner spinnerCenter;

  @NonNull
  public final AppCompatSpinner spinnerColective;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null; the constructor just stores the references and performs no lookups.
   */
  private ActivityTasksFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText activityNameFilter, @NonNull CheckBox alertOnlyMe,
      @NonNull MaterialButton buttonSave, @NonNull TextView labelActivity,
      @NonNull TextView labelCenter, @NonNull TextView labelColective,
      @NonNull TextView labelPatientLastname, @NonNull TextView labelPatientLastname2,
      @NonNull TextView labelPatientName, @NonNull EditText patientLastname2Filter,
      @NonNull EditText patientLastnameFilter, @NonNull EditText patientNameFilter,
      @NonNull RelativeLayout rlActivity, @NonNull RelativeLayout rlCenter,
      @NonNull RelativeLayout rlColective, @NonNull RelativeLayout rlOnlyMe,
      @NonNull RelativeLayout rlPatientLastname, @NonNull RelativeLayout rlPatientLastname2,
      @NonNull RelativeLayout rlPatientName, @NonNull AppCompatSpinner spinnerCenter,
      @NonNull AppCompatSpinner spinnerColective) {
    this.rootView = rootView;
    this.activityNameFilter = activityNameFilter;
    this.alertOnlyMe = alertOnlyMe;
    this.buttonSave = buttonSave;
    this.labelActivity = labelActivity;
    this.labelCenter = labelCenter;
    this.labelColective = labelColective;
    this.labelPatientLastname = labelPatientLastname;
    this.labelPatientLastname2 = labelPatientLastname2;
    this.labelPatientName = labelPatientName;
    this.patientLastname2Filter = patientLastname2Filter;
    this.patientLastnameFilter = patientLastnameFilter;
    this.patientNameFilter = patientNameFilter;
    this.rlActivity = rlActivity;
    this.rlCenter = rlCenter;
    this.rlColective = rlColective;
    this.rlOnlyMe = rlOnlyMe;
    this.rlPatientLastname = rlPatientLastname;
    this.rlPatientLastname2 = rlPatientLastname2;
    this.rlPatientName = rlPatientName;
    this.spinnerCenter = spinnerCenter;
    this.spinnerColective = spinnerColective;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTasksFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTasksFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies matching layout parameters and
    // attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_tasks_filter, parent, false);
    // A true attachToParent needs a non-null parent; adding the view after inflation means bind
    // always receives the layout's own root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTasksFilterBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that after a break it still holds the id that was not
    // found.
    int id;
    // Any break leaves the block and skips the return, landing on the error path; the block itself
    // can only end by return or break.
    missingId: {
      id = R.id.activity_name_filter;
      // Searches the views below rootView, not rootView itself.
      EditText activityNameFilter = ViewBindings.findChildViewById(rootView, id);
      if (activityNameFilter == null) {
        break missingId;
      }

      id = R.id.alert_only_me;
      CheckBox alertOnlyMe = ViewBindings.findChildViewById(rootView, id);
      if (alertOnlyMe == null) {
        break missingId;
      }

      id = R.id.button_save;
      // The generic result is cast to MaterialButton on assignment, so a plain Button under
      // button_save makes bind throw ClassCastException here.
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.label_activity;
      TextView labelActivity = ViewBindings.findChildViewById(rootView, id);
      if (labelActivity == null) {
        break missingId;
      }

      id = R.id.label_center;
      TextView labelCenter = ViewBindings.findChildViewById(rootView, id);
      if (labelCenter == null) {
        break missingId;
      }

      id = R.id.label_colective;
      TextView labelColective = ViewBindings.findChildViewById(rootView, id);
      if (labelColective == null) {
        break missingId;
      }

      id = R.id.label_patient_lastname;
      TextView labelPatientLastname = ViewBindings.findChildViewById(rootView, id);
      if (labelPatientLastname == null) {
        break missingId;
      }

      id = R.id.label_patient_lastname2;
      TextView labelPatientLastname2 = ViewBindings.findChildViewById(rootView, id);
      if (labelPatientLastname2 == null) {
        break missingId;
      }

      id = R.id.label_patient_name;
      TextView labelPatientName = ViewBindings.findChildViewById(rootView, id);
      if (labelPatientName == null) {
        break missingId;
      }

      id = R.id.patient_lastname2_filter;
      EditText patientLastname2Filter = ViewBindings.findChildViewById(rootView, id);
      if (patientLastname2Filter == null) {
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

      id = R.id.rl_activity;
      RelativeLayout rlActivity = ViewBindings.findChildViewById(rootView, id);
      if (rlActivity == null) {
        break missingId;
      }

      id = R.id.rl_center;
      RelativeLayout rlCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlCenter == null) {
        break missingId;
      }

      id = R.id.rl_colective;
      RelativeLayout rlColective = ViewBindings.findChildViewById(rootView, id);
      if (rlColective == null) {
        break missingId;
      }

      id = R.id.rl_only_me;
      RelativeLayout rlOnlyMe = ViewBindings.findChildViewById(rootView, id);
      if (rlOnlyMe == null) {
        break missingId;
      }

      id = R.id.rl_patient_lastname;
      RelativeLayout rlPatientLastname = ViewBindings.findChildViewById(rootView, id);
      if (rlPatientLastname == null) {
        break missingId;
      }

      id = R.id.rl_patient_lastname2;
      RelativeLayout rlPatientLastname2 = ViewBindings.findChildViewById(rootView, id);
      if (rlPatientLastname2 == null) {
        break missingId;
      }

      id = R.id.rl_patient_name;
      RelativeLayout rlPatientName = ViewBindings.findChildViewById(rootView, id);
      if (rlPatientName == null) {
        break missingId;
      }

      id = R.id.spinner_center;
      AppCompatSpinner spinnerCenter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCenter == null) {
        break missingId;
      }

      id = R.id.spinner_colective;
      AppCompatSpinner spinnerColective = ViewBindings.findChildViewById(rootView, id);
      if (spinnerColective == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned a view.
      return new ActivityTasksFilterBinding((RelativeLayout) rootView, activityNameFilter,
          alertOnlyMe, buttonSave, labelActivity, labelCenter, labelColective, labelPatientLastname,
          labelPatientLastname2, labelPatientName, patientLastname2Filter, patientLastnameFilter,
          patientNameFilter, rlActivity, rlCenter, rlColective, rlOnlyMe, rlPatientLastname,
          rlPatientLastname2, rlPatientName, spinnerCenter, spinnerColective);
    }
    // Turns the id into its package-qualified name; a layout lacking only spinner_colective gives
    // "<package>:id/spinner_colective" here. The local shares its name with the block label, which
    // Java allows because labels and variables use separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
