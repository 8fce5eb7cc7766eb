/*
 * Maps the patient_data_view2 layout onto typed fields. inflate creates the tree, optionally adds
 * it to a parent, and passes the root to bind. bind resolves six children by ID and builds the
 * binding, or throws with the name of the first absent one.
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
 * Binds R.layout.patient_data_view2, which holds the patient header of PatientDataView2.
 */
public final class PatientDataView2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final ImageView avatarUser;

  @NonNull
  public final TextView dni;

  @NonNull
  public final ImageView icoSex;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView state;

  private PatientDataView2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView age, @NonNull ImageView avatarUser, @NonNull TextView dni, @NonNull ImageView icoSex, @NonNull TextView name, @NonNull TextView state) {
    this.rootView = rootView;
    this.age = age;
    this.avatarUser = avatarUser;
    this.dni = dni;
    this.icoSex = icoSex;
    this.name = name;
    this.state = state;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatientDataView2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatientDataView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToRoot is false so the returned view is this
    // layout's root, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.patient_data_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatientDataView2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run age, avatar_user, dni, ico_sex, name, state, each storing its ID first, so a
    // break leaves id on the first one missing. For example, if ico_sex is absent, age through dni
    // are found and the message names ico_sex.
    missingId: {
      id = R.id.age;
      // findChildViewById searches the root's descendants. The inferred type cast throws
      // ClassCastException for a view of another class.
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.avatar_user;
      ImageView avatarUser = ViewBindings.findChildViewById(rootView, id);
      if (avatarUser == null) {
        break missingId;
      }

      id = R.id.dni;
      TextView dni = ViewBindings.findChildViewById(rootView, id);
      if (dni == null) {
        break missingId;
      }

      id = R.id.ico_sex;
      ImageView icoSex = ViewBindings.findChildViewById(rootView, id);
      if (icoSex == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the layout's top element is another
      // type.
      return new PatientDataView2Binding((ConstraintLayout) rootView, age, avatarUser, dni, icoSex, name, state);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
