/*
 * Turns the item_ref_physicians layout into typed references. inflate builds the tree, and bind
 * looks up six children by ID, two of them of the custom InfoLineWithIcon type. bind then returns
 * the binding or throws for the first missing ID.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.InfoLineWithIcon;

/**
 * Binds R.layout.item_ref_physicians, which holds one referring physician row.
 */
public final class ItemRefPhysiciansBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView center;

  /**
   * Declared as InfoLineWithIcon, so the email element must be that view class for the typed
   * lookup in bind to succeed.
   */
  @NonNull
  public final InfoLineWithIcon email;

  @NonNull
  public final TextView enable;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView specialtyDescription;

  @NonNull
  public final InfoLineWithIcon telephones;

  private ItemRefPhysiciansBinding(@NonNull LinearLayout rootView, @NonNull TextView center, @NonNull InfoLineWithIcon email, @NonNull TextView enable, @NonNull TextView name, @NonNull TextView specialtyDescription, @NonNull InfoLineWithIcon telephones) {
    this.rootView = rootView;
    this.center = center;
    this.email = email;
    this.enable = enable;
    this.name = name;
    this.specialtyDescription = specialtyDescription;
    this.telephones = telephones;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRefPhysiciansBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a detached row with no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRefPhysiciansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ref_physicians, parent, false);
    // Only when attachToParent is true does the root join the parent. With a null parent this call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRefPhysiciansBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order center, email, enable, name, specialty_description, telephones. For
    // example, if name and telephones are both missing, the message names name because the search
    // stops there.
    missingId: {
      id = R.id.center;
      TextView center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.email;
      // findChildViewById searches below the root. The assignment's implicit cast throws
      // ClassCastException if the found view is not an InfoLineWithIcon.
      InfoLineWithIcon email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.enable;
      TextView enable = ViewBindings.findChildViewById(rootView, id);
      if (enable == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.specialty_description;
      TextView specialtyDescription = ViewBindings.findChildViewById(rootView, id);
      if (specialtyDescription == null) {
        break missingId;
      }

      id = R.id.telephones;
      InfoLineWithIcon telephones = ViewBindings.findChildViewById(rootView, id);
      if (telephones == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root cast needs a LinearLayout top
      // element.
      return new ItemRefPhysiciansBinding((LinearLayout) rootView, center, email, enable, name, specialtyDescription, telephones);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
