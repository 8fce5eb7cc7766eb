/*
 * Binds the person_small_details_view layout. inflate builds the tree and hands its root to bind,
 * which fetches three child views by ID. bind returns them in a binding of final fields or throws
 * for the first one missing.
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
 * Binds R.layout.person_small_details_view, which holds the avatar, name and centre of PersonSmallDetails.
 */
public final class PersonSmallDetailsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarUser;

  @NonNull
  public final TextView centerLabel;

  @NonNull
  public final TextView name;

  private PersonSmallDetailsViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarUser, @NonNull TextView centerLabel, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatarUser = avatarUser;
    this.centerLabel = centerLabel;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonSmallDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonSmallDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is the layout root, not the parent, and bind then
    // casts that root to ConstraintLayout.
    View root = inflater.inflate(R.layout.person_small_details_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and throws NullPointerException if parent is
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonSmallDetailsViewBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order avatar_user, center_label, name. If center_label and name
    // are both missing, the message names center_label.
    missingId: {
      id = R.id.avatar_user;
      ImageView avatarUser = ViewBindings.findChildViewById(rootView, id);
      if (avatarUser == null) {
        break missingId;
      }

      id = R.id.center_label;
      TextView centerLabel = ViewBindings.findChildViewById(rootView, id);
      if (centerLabel == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the top element is not a ConstraintLayout.
      return new PersonSmallDetailsViewBinding((ConstraintLayout) rootView, avatarUser, centerLabel, name);
    }
    // Turns the stored integer ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
