/*
 * Holds typed references to the name TextView and the EditText value field of the
 * register_task_text_value_view layout. Inflating goes through bind, which finds both children by
 * ID and returns the holder. A caller therefore gets either a complete binding or an exception
 * naming the absent view.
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

public final class RegisterTaskTextValueViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final EditText valueField;

  private RegisterTaskTextValueViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nameLabel, @NonNull EditText valueField) {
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
  public static RegisterTaskTextValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterTaskTextValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with false, so the inflated root rather than the
    // parent is bound. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.register_task_text_value_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterTaskTextValueViewBinding bind(@NonNull View rootView) {
    // Tracks the ID being checked; a break leaves the first missing one here for the message.
    int id;
    missingId: {
      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.value_field;
      EditText valueField = ViewBindings.findChildViewById(rootView, id);
      if (valueField == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout, or the cast throws ClassCastException.
      return new RegisterTaskTextValueViewBinding((RelativeLayout) rootView, nameLabel, valueField
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
