/*
 * Binds the measurements layout's ConstraintLayout root, a TextView and a RecyclerView into final
 * fields that are set only after every lookup succeeds. inflate produces the tree, attaches it on
 * request and defers to bind, which tries empty_view and then recycler_measurements.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

/**
 * Typed view references for R.layout.activity_measurements_patient: the measurement list and its
 * empty text.
 */
public final class ActivityMeasurementsPatientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerMeasurements;

  private ActivityMeasurementsPatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyView, @NonNull RecyclerView recyclerMeasurements) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerMeasurements = recyclerMeasurements;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeasurementsPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeasurementsPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, even though
    // nothing is attached yet.
    View root = inflater.inflate(R.layout.activity_measurements_patient, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeasurementsPatientBinding bind(@NonNull View rootView) {
    int id;
    // For example, if the layout lacks recycler_measurements, emptyView resolves, the second
    // lookup returns null, and the break exits with id set to R.id.recycler_measurements.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_measurements;
      RecyclerView recyclerMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMeasurements == null) {
        break missingId;
      }

      return new ActivityMeasurementsPatientBinding((ConstraintLayout) rootView, emptyView,
          recyclerMeasurements);
    }
    // The exception names the resource rather than a raw integer; in the case above, the name ends
    // in id/recycler_measurements.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
