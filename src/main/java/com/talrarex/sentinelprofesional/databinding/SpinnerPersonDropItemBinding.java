/*
 * Binds the spinner_person_drop_item layout, whose root is one TextView with no children looked up
 * by ID. Inflate creates the view and bind wraps it, so getRoot is the only accessor.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrarex.sentinelprofesional.R;

public final class SpinnerPersonDropItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerPersonDropItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerPersonDropItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerPersonDropItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching here afterwards lets the inflated root itself reach
    // bind, and needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_person_drop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerPersonDropItemBinding bind(@NonNull View rootView) {
    // Fails fast on null, since the cast below would let a null root through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpinnerPersonDropItemBinding((TextView) rootView);
  }
}
