/*
 * Binds a small layout made of a ConstraintLayout root holding two TextViews, label and value.
 * Either inflate overload inflates the layout and passes its root to bind, and bind can also be
 * called on an existing view. bind returns only when both TextViews are found under the root,
 * otherwise it throws naming the missing id.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

public final class AuxiliarDataChsActivityDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private AuxiliarDataChsActivityDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView label, @NonNull TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuxiliarDataChsActivityDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuxiliarDataChsActivityDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root suitable layout parameters without
    // attaching it; the separate addView below does the attaching, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.auxiliar_data_chs_activity_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuxiliarDataChsActivityDataBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, so a break leaves it pointing at the absent view.
    int id;
    missingId: {
      // label is looked up before value, so a root missing both produces a message naming label.
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // succeeded.
      return new AuxiliarDataChsActivityDataBinding((ConstraintLayout) rootView, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException message ends with the package-qualified name, for example
    // "<package>:id/value" when only value is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
