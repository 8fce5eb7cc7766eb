/*
 * Gives typed access to the patient_data_view layout. The inflate overloads build the view tree
 * and defer to bind. bind resolves six required children by ID and returns a binding of final
 * references, or throws with the name of the first that is absent.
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

/**
 * Binds R.layout.patient_data_view, which holds the patient summary of PatientDataView.
 */
public final class PatientDataViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final ImageView avatarUser;

  @NonNull
  public final TextView center;

  @NonNull
  public final ImageView icoSex;

  @NonNull
  public final TextView morbilities;

  @NonNull
  public final TextView name;

  private PatientDataViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView age, @NonNull ImageView avatarUser, @NonNull TextView center, @NonNull ImageView icoSex, @NonNull TextView morbilities, @NonNull TextView name) {
    this.rootView = rootView;
    this.age = age;
    this.avatarUser = avatarUser;
    this.center = center;
    this.icoSex = icoSex;
    this.morbilities = morbilities;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatientDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root's XML layout params are dropped and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatientDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.patient_data_view, parent, false);
    if (attachToParent) {
      // Attaching is kept separate from inflate so the binding's root is always the inflated
      // layout. A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatientDataViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below, with id still
    // holding its ID. The order is age, avatar_user, center, ico_sex, morbilities, name, so with
    // center and name both missing the message names center.
    missingId: {
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.avatar_user;
      ImageView avatarUser = ViewBindings.findChildViewById(rootView, id);
      if (avatarUser == null) {
        break missingId;
      }

      id = R.id.center;
      TextView center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.ico_sex;
      ImageView icoSex = ViewBindings.findChildViewById(rootView, id);
      if (icoSex == null) {
        break missingId;
      }

      id = R.id.morbilities;
      // A view with this ID that is not a TextView fails the implicit cast with ClassCastException
      // rather than returning null.
      TextView morbilities = ViewBindings.findChildViewById(rootView, id);
      if (morbilities == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // All six lookups succeeded by this point. The cast requires a ConstraintLayout root.
      return new PatientDataViewBinding((ConstraintLayout) rootView, age, avatarUser, center, icoSex, morbilities, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
