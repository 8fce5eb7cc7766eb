/*
 * Binds the activity_patient_plan layout by finding four required children under its
 * ConstraintLayout root: a LinearLayout, a TextView, a RecyclerView and the app's CustomSpinner.
 * Either inflate overload inflates the layout and delegates to bind. bind returns a fully
 * populated binding or throws, naming the first missing id.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.CustomSpinner;

public final class ActivityPatientPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout backgroundSpinner;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerActivities;

  /**
   * Typed as the app's CustomSpinner, so the view under spinner_state must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final CustomSpinner spinnerState;

  private ActivityPatientPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout backgroundSpinner, @NonNull TextView emptyView,
      @NonNull RecyclerView recyclerActivities, @NonNull CustomSpinner spinnerState) {
    this.rootView = rootView;
    this.backgroundSpinner = backgroundSpinner;
    this.emptyView = emptyView;
    this.recyclerActivities = recyclerActivities;
    this.spinnerState = spinnerState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout's own root; the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_patient_plan, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientPlanBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // If empty_view and spinner_state are both absent, the exception names empty_view, because
      // its check runs earlier.
      id = R.id.background_spinner;
      LinearLayout backgroundSpinner = ViewBindings.findChildViewById(rootView, id);
      if (backgroundSpinner == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_activities;
      RecyclerView recyclerActivities = ViewBindings.findChildViewById(rootView, id);
      if (recyclerActivities == null) {
        break missingId;
      }

      id = R.id.spinner_state;
      CustomSpinner spinnerState = ViewBindings.findChildViewById(rootView, id);
      if (spinnerState == null) {
        break missingId;
      }

      // The root is cast only once all four children are found, so a root of the wrong class fails
      // here with ClassCastException.
      return new ActivityPatientPlanBinding((ConstraintLayout) rootView, backgroundSpinner,
          emptyView, recyclerActivities, spinnerState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
