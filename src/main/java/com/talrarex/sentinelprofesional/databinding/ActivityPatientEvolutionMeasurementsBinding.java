/*
 * Binds the activity_patient_evolution_measurements layout. Eleven required children sit under a
 * ConstraintLayout root and are held in public final fields: seven TextViews, a NestedScrollView,
 * the app's ScalableTabLayout and a LineChart from the MPAndroidChart library. inflate produces
 * the view tree and passes its root to bind. bind builds the binding only if every child is found,
 * and otherwise throws naming the first missing id.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.ScalableTabLayout;
import com.github.mikephil.charting.charts.LineChart;

public final class ActivityPatientEvolutionMeasurementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateRange;

  @NonNull
  public final TextView dateRangeTitle;

  @NonNull
  public final TextView lastValue;

  @NonNull
  public final TextView lastValueUnit;

  @NonNull
  public final TextView maxValue;

  @NonNull
  public final TextView minValue;

  @NonNull
  public final TextView nameMeasurement;

  /**
   * A LinearLayout here, whereas the same other_data id is a RelativeLayout in the patient details
   * binding; each bind searches only its own root.
   */
  @NonNull
  public final LinearLayout otherData;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ScalableTabLayout tabStates;

  @NonNull
  public final LineChart viewChart;

  /**
   * dateRange through nameMeasurement are seven TextView parameters in a row, so two swapped
   * arguments in bind would still compile but wire the wrong text views.
   */
  private ActivityPatientEvolutionMeasurementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateRange, @NonNull TextView dateRangeTitle, @NonNull TextView lastValue,
      @NonNull TextView lastValueUnit, @NonNull TextView maxValue, @NonNull TextView minValue,
      @NonNull TextView nameMeasurement, @NonNull LinearLayout otherData,
      @NonNull NestedScrollView scrollView, @NonNull ScalableTabLayout tabStates,
      @NonNull LineChart viewChart) {
    this.rootView = rootView;
    this.dateRange = dateRange;
    this.dateRangeTitle = dateRangeTitle;
    this.lastValue = lastValue;
    this.lastValueUnit = lastValueUnit;
    this.maxValue = maxValue;
    this.minValue = minValue;
    this.nameMeasurement = nameMeasurement;
    this.otherData = otherData;
    this.scrollView = scrollView;
    this.tabStates = tabStates;
    this.viewChart = viewChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params and is attached nowhere
   * until the caller places it.
   */
  @NonNull
  public static ActivityPatientEvolutionMeasurementsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientEvolutionMeasurementsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToRoot stays false so the layout's own root,
    // not the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.activity_patient_evolution_measurements, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientEvolutionMeasurementsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id holding the failed id, and a complete set
    // returns from inside it.
    missingId: {
      // Lookups go in alphabetical order of field name. If minValue and viewChart are both absent,
      // the exception names min_value.
      id = R.id.date_range;
      TextView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      id = R.id.date_range_title;
      TextView dateRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeTitle == null) {
        break missingId;
      }

      id = R.id.last_value;
      TextView lastValue = ViewBindings.findChildViewById(rootView, id);
      if (lastValue == null) {
        break missingId;
      }

      id = R.id.last_value_unit;
      TextView lastValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (lastValueUnit == null) {
        break missingId;
      }

      id = R.id.max_value;
      TextView maxValue = ViewBindings.findChildViewById(rootView, id);
      if (maxValue == null) {
        break missingId;
      }

      id = R.id.min_value;
      TextView minValue = ViewBindings.findChildViewById(rootView, id);
      if (minValue == null) {
        break missingId;
      }

      id = R.id.name_measurement;
      TextView nameMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (nameMeasurement == null) {
        break missingId;
      }

      id = R.id.other_data;
      LinearLayout otherData = ViewBindings.findChildViewById(rootView, id);
      if (otherData == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_states;
      ScalableTabLayout tabStates = ViewBindings.findChildViewById(rootView, id);
      if (tabStates == null) {
        break missingId;
      }

      id = R.id.view_chart;
      // Must be a LineChart or a subclass; any other view under view_chart passes the null check
      // but fails the implicit cast with ClassCastException.
      LineChart viewChart = ViewBindings.findChildViewById(rootView, id);
      if (viewChart == null) {
        break missingId;
      }

      // The root cast runs after all eleven lookups, so a non-ConstraintLayout root fails here
      // with ClassCastException.
      return new ActivityPatientEvolutionMeasurementsBinding((ConstraintLayout) rootView, dateRange,
          dateRangeTitle, lastValue, lastValueUnit, maxValue, minValue, nameMeasurement, otherData,
          scrollView, tabStates, viewChart);
    }
    // Resolves the failed id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
