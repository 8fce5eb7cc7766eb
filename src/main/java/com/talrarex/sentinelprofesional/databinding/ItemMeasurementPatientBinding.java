/*
 * Binds the item_measurement_patient row: a ConstraintLayout root with two images, four text views
 * and a time details view, each kept as a final field. inflate creates the tree and hands it to
 * bind. bind resolves the seven ids in a fixed order and either returns a complete holder or
 * throws a NullPointerException naming the first missing id. The same seven ids also appear in
 * item_chs_measure_clinical_history_data, so both bindings expose these views under the same field
 * names.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.TimeDetailsView;

/**
 * Holds the views of one item_measurement_patient row.
 */
public final class ItemMeasurementPatientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customValues;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView measurementType;

  @NonNull
  public final ImageView state;

  @NonNull
  public final TimeDetailsView timeDetails;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  /**
   * Private; bind is its sole caller and passes only non-null views.
   */
  private ItemMeasurementPatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customValues, @NonNull ImageView icon, @NonNull TextView measurementType,
      @NonNull ImageView state, @NonNull TimeDetailsView timeDetails, @NonNull TextView title,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.customValues = customValues;
    this.icon = icon;
    this.measurementType = measurementType;
    this.state = state;
    this.timeDetails = timeDetails;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeasurementPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeasurementPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the call returns the row root rather than parent, and bind
    // then searches that root.
    View root = inflater.inflate(R.layout.item_measurement_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeasurementPatientBinding bind(@NonNull View rootView) {
    int id;
    // Seven checks run in constructor order; each break leaves id on the view that was null.
    missingId: {
      id = R.id.custom_values;
      TextView customValues = ViewBindings.findChildViewById(rootView, id);
      if (customValues == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.measurement_type;
      TextView measurementType = ViewBindings.findChildViewById(rootView, id);
      if (measurementType == null) {
        break missingId;
      }

      id = R.id.state;
      ImageView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.time_details;
      TimeDetailsView timeDetails = ViewBindings.findChildViewById(rootView, id);
      if (timeDetails == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type fails this cast after all lookups
      // pass.
      return new ItemMeasurementPatientBinding((ConstraintLayout) rootView, customValues, icon,
          measurementType, state, timeDetails, title, value);
    }
    // Example: a layout lacking value passes the first six lookups, and then the message names the
    // value id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
