/*
 * Holds typed references to thirty-two child views of the activity_patients_filter layout plus its
 * RelativeLayout root. Either inflate overload builds the tree from that layout and hands the root
 * to bind. bind looks up every id in the same order as the field declarations and calls the
 * private constructor only once all of them are found; otherwise it throws a NullPointerException
 * naming the first missing id. Beyond these final references the binding keeps no state, and
 * nothing here sets text, adapters or listeners on the views.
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

public final class ActivityPatientsFilterBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot; bind fills it by casting the view it receives to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * One of two AppCompatSpinner fields, the other being heldStatusSpinner; callers get the
   * AppCompat type without casting.
   */
  @NonNull
  public final AppCompatSpinner alertLevelSpinner;

  /**
   * The CheckBox and the row rlOnlyMe are looked up separately, so both ids must exist in the
   * layout for bind to succeed.
   */
  @NonNull
  public final CheckBox alertOnlyMe;

  /**
   * Typed as TextView, whereas the seven name, room, dining and group entry fields are EditText,
   * so code reading it sees only the TextView API.
   */
  @NonNull
  public final TextView birthday;

  /**
   * MaterialButton comes from the Material Components library, so that dependency is needed for
   * this class to compile.
   */
  @NonNull
  public final MaterialButton buttonSave;

  /**
   * Field names follow their ids: camelCase ids such as diningRoomNumber keep their spelling,
   * while snake_case ids such as held_status_spinner become heldStatusSpinner.
   */
  @NonNull
  public final EditText diningRoomNumber;

  @NonNull
  public final EditText diningTableNumber;

  @NonNull
  public final AppCompatSpinner heldStatusSpinner;

  /**
   * The id label_diningRoomNumber mixes both styles and becomes labelDiningRoomNumber: the
   * underscore is dropped and the letter after it is capitalized.
   */
  @NonNull
  public final TextView labelDiningRoomNumber;

  @NonNull
  public final TextView labelDiningTableNumber;

  @NonNull
  public final TextView labelLivingGroup;

  @NonNull
  public final TextView labelPatientAlertLevel;

  @NonNull
  public final TextView labelPatientHeld;

  @NonNull
  public final TextView labelPatientLastname;

  /**
   * From label_patient_lastname2; the trailing digit is kept unchanged, so it sits next to
   * labelPatientLastname from label_patient_lastname.
   */
  @NonNull
  public final TextView labelPatientLastname2;

  @NonNull
  public final TextView labelPatientName;

  @NonNull
  public final TextView labelRoomNumber;

  @NonNull
  public final EditText livingGroup;

  /**
   * Declared before patientLastnameFilter because "2" sorts before "F", and bind checks it first
   * in the same order.
   */
  @NonNull
  public final EditText patientLastname2Filter;

  @NonNull
  public final EditText patientLastnameFilter;

  @NonNull
  public final EditText patientNameFilter;

  /**
   * The eleven rl-prefixed RelativeLayouts are required views in their own right. Removing or
   * renaming any one of them in the layout makes bind throw, even if the widgets near it remain.
   */
  @NonNull
  public final RelativeLayout rlAlertLevel;

  @NonNull
  public final RelativeLayout rlBirthday;

  @NonNull
  public final RelativeLayout rlDiningRoomNumber;

  @NonNull
  public final RelativeLayout rlDiningTableNumber;

  @NonNull
  public final RelativeLayout rlHeldStatus;

  @NonNull
  public final RelativeLayout rlLivingGroup;

  @NonNull
  public final RelativeLayout rlOnlyMe;

  @NonNull
  public final RelativeLayout rlPatientLastname;

  @NonNull
  public final RelativeLayout rlPatientLastname2;

  @NonNull
  public final RelativeLayout rlPatientName;

  @NonNull
  public final RelativeLayout rlRoomNumber;

  /**
   * Last in both declaration and lookup order, so its absence is reported only when every earlier
   * view was found.
   */
  @NonNull
  public final EditText roomNumber;

  /**
   * Private, so instances come only from bind, which passes each view only after checking it is
   * non-null. The parameter order must match both the field list and the call in bind, since many
   * parameters share a type and a swap would still compile.
   */
  private ActivityPatientsFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatSpinner alertLevelSpinner, @NonNull CheckBox alertOnlyMe,
      @NonNull TextView birthday, @NonNull MaterialButton buttonSave,
      @NonNull EditText diningRoomNumber, @NonNull EditText diningTableNumber,
      @NonNull AppCompatSpinner heldStatusSpinner, @NonNull TextView labelDiningRoomNumber,
      @NonNull TextView labelDiningTableNumber, @NonNull TextView labelLivingGroup,
      @NonNull TextView labelPatientAlertLevel, @NonNull TextView labelPatientHeld,
      @NonNull TextView labelPatientLastname, @NonNull TextView labelPatientLastname2,
      @NonNull TextView labelPatientName, @NonNull TextView labelRoomNumber,
      @NonNull EditText livingGroup, @NonNull EditText patientLastname2Filter,
      @NonNull EditText patientLastnameFilter, @NonNull EditText patientNameFilter,
      @NonNull RelativeLayout rlAlertLevel, @NonNull RelativeLayout rlBirthday,
      @NonNull RelativeLayout rlDiningRoomNumber, @NonNull RelativeLayout rlDiningTableNumber,
      @NonNull RelativeLayout rlHeldStatus, @NonNull RelativeLayout rlLivingGroup,
      @NonNull RelativeLayout rlOnlyMe, @NonNull RelativeLayout rlPatientLastname,
      @NonNull RelativeLayout rlPatientLastname2, @NonNull RelativeLayout rlPatientName,
      @NonNull RelativeLayout rlRoomNumber, @NonNull EditText roomNumber) {
    this.rootView = rootView;
    this.alertLevelSpinner = alertLevelSpinner;
    this.alertOnlyMe = alertOnlyMe;
    this.birthday = birthday;
    this.buttonSave = buttonSave;
    this.diningRoomNumber = diningRoomNumber;
    this.diningTableNumber = diningTableNumber;
    this.heldStatusSpinner = heldStatusSpinner;
    this.labelDiningRoomNumber = labelDiningRoomNumber;
    this.labelDiningTableNumber = labelDiningTableNumber;
    this.labelLivingGroup = labelLivingGroup;
    this.labelPatientAlertLevel = labelPatientAlertLevel;
    this.labelPatientHeld = labelPatientHeld;
    this.labelPatientLastname = labelPatientLastname;
    this.labelPatientLastname2 = labelPatientLastname2;
    this.labelPatientName = labelPatientName;
    this.labelRoomNumber = labelRoomNumber;
    this.livingGroup = livingGroup;
    this.patientLastname2Filter = patientLastname2Filter;
    this.patientLastnameFilter = patientLastnameFilter;
    this.patientNameFilter = patientNameFilter;
    this.rlAlertLevel = rlAlertLevel;
    this.rlBirthday = rlBirthday;
    this.rlDiningRoomNumber = rlDiningRoomNumber;
    this.rlDiningTableNumber = rlDiningTableNumber;
    this.rlHeldStatus = rlHeldStatus;
    this.rlLivingGroup = rlLivingGroup;
    this.rlOnlyMe = rlOnlyMe;
    this.rlPatientLastname = rlPatientLastname;
    this.rlPatientLastname2 = rlPatientLastname2;
    this.rlPatientName = rlPatientName;
    this.rlRoomNumber = rlRoomNumber;
    this.roomNumber = roomNumber;
  }

  /**
   * Returns the same object bind received, typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to build layout params from. The root's
   * layout_ attributes therefore have no effect until it is added to a parent.
   */
  @NonNull
  public static ActivityPatientsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the inflater returns the layout root itself rather than
    // parent; parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_patients_filter, parent, false);
    if (attachToParent) {
      // This is the only place the view is attached, and it throws NullPointerException when
      // attachToParent is true but parent is null.
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the root has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityPatientsFilterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets each failed lookup break straight to the throw below, skipping the
    // return while id still holds the id that failed.
    missingId: {
      // Lookups search the views below rootView, so each widget is found however deeply it is
      // nested.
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

      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.button_save;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      // Every lookup overwrites id before its null test, so id always names the lookup most
      // recently attempted.
      id = R.id.diningRoomNumber;
      EditText diningRoomNumber = ViewBindings.findChildViewById(rootView, id);
      if (diningRoomNumber == null) {
        break missingId;
      }

      id = R.id.diningTableNumber;
      EditText diningTableNumber = ViewBindings.findChildViewById(rootView, id);
      if (diningTableNumber == null) {
        break missingId;
      }

      id = R.id.held_status_spinner;
      AppCompatSpinner heldStatusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (heldStatusSpinner == null) {
        break missingId;
      }

      id = R.id.label_diningRoomNumber;
      TextView labelDiningRoomNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelDiningRoomNumber == null) {
        break missingId;
      }

      id = R.id.label_diningTableNumber;
      TextView labelDiningTableNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelDiningTableNumber == null) {
        break missingId;
      }

      id = R.id.label_livingGroup;
      TextView labelLivingGroup = ViewBindings.findChildViewById(rootView, id);
      if (labelLivingGroup == null) {
        break missingId;
      }

      id = R.id.label_patient_alert_level;
      TextView labelPatientAlertLevel = ViewBindings.findChildViewById(rootView, id);
      if (labelPatientAlertLevel == null) {
        break missingId;
      }

      id = R.id.label_patient_held;
      TextView labelPatientHeld = ViewBindings.findChildViewById(rootView, id);
      if (labelPatientHeld == null) {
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

      id = R.id.label_roomNumber;
      TextView labelRoomNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelRoomNumber == null) {
        break missingId;
      }

      id = R.id.livingGroup;
      EditText livingGroup = ViewBindings.findChildViewById(rootView, id);
      if (livingGroup == null) {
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

      id = R.id.rl_alert_level;
      RelativeLayout rlAlertLevel = ViewBindings.findChildViewById(rootView, id);
      if (rlAlertLevel == null) {
        break missingId;
      }

      id = R.id.rl_birthday;
      RelativeLayout rlBirthday = ViewBindings.findChildViewById(rootView, id);
      if (rlBirthday == null) {
        break missingId;
      }

      id = R.id.rl_diningRoomNumber;
      RelativeLayout rlDiningRoomNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlDiningRoomNumber == null) {
        break missingId;
      }

      id = R.id.rl_diningTableNumber;
      RelativeLayout rlDiningTableNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlDiningTableNumber == null) {
        break missingId;
      }

      id = R.id.rl_held_status;
      RelativeLayout rlHeldStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlHeldStatus == null) {
        break missingId;
      }

      id = R.id.rl_livingGroup;
      RelativeLayout rlLivingGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlLivingGroup == null) {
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

      id = R.id.rl_roomNumber;
      RelativeLayout rlRoomNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlRoomNumber == null) {
        break missingId;
      }

      id = R.id.roomNumber;
      EditText roomNumber = ViewBindings.findChildViewById(rootView, id);
      if (roomNumber == null) {
        break missingId;
      }

      // Reached only when all thirty-two lookups succeed. The cast then throws ClassCastException
      // if bind was given a root that is not a RelativeLayout.
      return new ActivityPatientsFilterBinding((RelativeLayout) rootView, alertLevelSpinner,
          alertOnlyMe, birthday, buttonSave, diningRoomNumber, diningTableNumber, heldStatusSpinner,
          labelDiningRoomNumber, labelDiningTableNumber, labelLivingGroup, labelPatientAlertLevel,
          labelPatientHeld, labelPatientLastname, labelPatientLastname2, labelPatientName,
          labelRoomNumber, livingGroup, patientLastname2Filter, patientLastnameFilter,
          patientNameFilter, rlAlertLevel, rlBirthday, rlDiningRoomNumber, rlDiningTableNumber,
          rlHeldStatus, rlLivingGroup, rlOnlyMe, rlPatientLastname, rlPatientLastname2,
          rlPatientName, rlRoomNumber, roomNumber);
    }
    // Example: with alert_level_spinner, alert_only_me and birthday present but button_save
    // absent, id is R.id.button_save at the break. The message then ends in package:id/button_save
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, so a caller that wants to catch this case
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
