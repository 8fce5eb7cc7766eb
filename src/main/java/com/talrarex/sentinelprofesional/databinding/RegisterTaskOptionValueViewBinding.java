/*
 * Holds typed references to the name TextView and the Spinner value field of the
 * register_task_option_value_view layout. The inflate overloads build the tree and call bind,
 * which looks both children up by ID and constructs the holder. A missing child stops binding with
 * an exception naming its resource.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

public final class RegisterTaskOptionValueViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final Spinner valueField;

  private RegisterTaskOptionValueViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nameLabel, @NonNull Spinner valueField) {
    this.rootView = rootView;
    this.nameLabel = nameLabel;
    this.valueField = valueField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterTaskOptionValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterTaskOptionValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. Attaching here instead keeps
    // root as the view that is bound, and requires a non-null parent.
    View root = inflater.inflate(R.layout.register_task_option_value_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterTaskOptionValueViewBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on break, it still holds the ID of the child that was
    // absent; name is checked before value.
    int id;
    missingId: {
      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.value_field;
      Spinner valueField = ViewBindings.findChildViewById(rootView, id);
      if (valueField == null) {
        break missingId;
      }

      // The root element must be a RelativeLayout for this cast to succeed.
      return new RegisterTaskOptionValueViewBinding((RelativeLayout) rootView, nameLabel, valueField
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
