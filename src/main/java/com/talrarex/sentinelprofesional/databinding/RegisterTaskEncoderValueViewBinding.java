/*
 * Holds typed references to the date, name and value TextViews of the
 * register_task_encoder_value_view layout, so callers read them without repeated lookups. Both
 * inflate overloads build the view tree and pass it to bind, which finds each child by ID and
 * creates the holder. bind also works on a tree inflated elsewhere.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

public final class RegisterTaskEncoderValueViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView valueField;

  private RegisterTaskEncoderValueViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateLabel, @NonNull TextView nameLabel, @NonNull TextView valueField) {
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
  public static RegisterTaskEncoderValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterTaskEncoderValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here but still uses parent for layout params. Adding the view by
    // hand keeps root as the value that gets bound. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.register_task_encoder_value_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterTaskEncoderValueViewBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up, so a break leaves it naming the first missing child, in
    // the order date, name, value.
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
      TextView valueField = ViewBindings.findChildViewById(rootView, id);
      if (valueField == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new RegisterTaskEncoderValueViewBinding((RelativeLayout) rootView, dateLabel,
          nameLabel, valueField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
