/*
 * Turns the patient filter layout into one object whose final fields point at its required views.
 * inflate builds the view tree from the layout and passes its root to bind. bind finds each
 * required child by id and hands them all to the private constructor. Because the constructor is
 * private, inflate and bind are the only ways to get a binding, and bind also accepts a tree that
 * was inflated elsewhere.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.talrarex.sentinelprofesional.R;

/**
 * Binds R.layout.activity_messagenew_patients_filters, which holds the patient filter form of the new-message screen.
 */
public final class ActivityMessagenewPatientsFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final CheckBox onlyMe;

  @NonNull
  public final EditText patientLastname2Filter;

  @NonNull
  public final EditText patientLastnameFilter;

  @NonNull
  public final EditText patientNameFilter;

  private ActivityMessagenewPatientsFiltersBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonSave, @NonNull CheckBox onlyMe, @NonNull EditText patientLastname2Filter, @NonNull EditText patientLastnameFilter, @NonNull EditText patientNameFilter) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.onlyMe = onlyMe;
    this.patientLastname2Filter = patientLastname2Filter;
    this.patientLastnameFilter = patientLastnameFilter;
    this.patientNameFilter = patientNameFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagenewPatientsFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes have no container to resolve
    // against and the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagenewPatientsFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attachment stays false and is done by hand below, so root is the inflated layout and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_messagenew_patients_filters, parent, false);
    if (attachToParent) {
      // When attachToParent is true a null parent throws NullPointerException here, so a parent is
      // required in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagenewPatientsFiltersBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id to the local id, so breaking out of this labeled block
    // leaves id naming the view that was not found. Checks stop at the first miss: if both only_me
    // and patient_name_filter are absent, the error names only_me.
    missingId: {
      id = R.id.button_save;
      // The result type is inferred from the assignment, so a view with this id but of another
      // class fails here with ClassCastException instead of yielding null.
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.only_me;
      CheckBox onlyMe = ViewBindings.findChildViewById(rootView, id);
      if (onlyMe == null) {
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

      // Reached only when all five children were found; the cast requires the root to be a
      // LinearLayout.
      return new ActivityMessagenewPatientsFiltersBinding((LinearLayout) rootView, buttonSave, onlyMe, patientLastname2Filter, patientLastnameFilter, patientNameFilter);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a name ending in id/button_save rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
