/*
 * Holds typed references to the name TextView and the ShapeableImageView value of the
 * register_task_image_value_view layout. Either inflate overload creates the tree and passes it to
 * bind, which locates both children by ID and builds the holder. bind can also wrap a tree
 * inflated by other code.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class RegisterTaskImageValueViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final ShapeableImageView valueField;

  private RegisterTaskImageValueViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nameLabel, @NonNull ShapeableImageView valueField) {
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
  public static RegisterTaskImageValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterTaskImageValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while the inflated root, not
    // the parent, reaches bind. Attaching afterwards then needs a non-null parent.
    View root = inflater.inflate(R.layout.register_task_image_value_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterTaskImageValueViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here first, so after a break the error names the missing child;
    // name is checked before value.
    int id;
    missingId: {
      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.value_field;
      ShapeableImageView valueField = ViewBindings.findChildViewById(rootView, id);
      if (valueField == null) {
        break missingId;
      }

      return new RegisterTaskImageValueViewBinding((RelativeLayout) rootView, nameLabel,
          valueField);
    }
    // getResourceName yields the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
