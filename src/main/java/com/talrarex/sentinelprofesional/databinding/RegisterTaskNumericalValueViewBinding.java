/*
 * Holds typed references to the date and name TextViews and the EditText value field of the
 * register_task_numerical_value_view layout. Inflate builds the tree and hands it to bind, which
 * resolves the three children by ID and builds the holder. bind also accepts a tree inflated
 * elsewhere.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

public final class RegisterTaskNumericalValueViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final EditText valueField;

  private RegisterTaskNumericalValueViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateLabel, @NonNull TextView nameLabel, @NonNull EditText valueField) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.nameLabel = nameLabel;
    this.valueField = valueField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterTaskNumericalValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterTaskNumericalValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater: parent only provides layout params, and the
    // explicit addView keeps root as the bound view. Passing true with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.register_task_numerical_value_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterTaskNumericalValueViewBinding bind(@NonNull View rootView) {
    // The last ID tried stays here when the block is left by break. Lookups run date, name, value,
    // so only the first missing one is reported.
    int id;
    missingId: {
      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.value_field;
      // If value_field exists but is not an EditText, this assignment fails with
      // ClassCastException rather than the missing-view error.
      EditText valueField = ViewBindings.findChildViewById(rootView, id);
      if (valueField == null) {
        break missingId;
      }

      return new RegisterTaskNumericalValueViewBinding((RelativeLayout) rootView, dateLabel,
          nameLabel, valueField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
