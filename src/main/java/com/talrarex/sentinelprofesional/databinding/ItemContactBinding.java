/*
 * Binds the item_contact row and keeps each child as a final field. Its LinearLayout root holds
 * two InfoLineWithIcon views for email and telephones, plus four text views. The inflate overloads
 * create the layout, and all routes go through bind. bind checks the six ids in order and builds a
 * holder only if every one is found. getRoot returns the same root view that bind received.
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
 * Binds R.layout.item_contact, which holds one contact row.
 */
public final class ItemContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InfoLineWithIcon email;

  @NonNull
  public final TextView legalGuardian;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView relationshipName;

  @NonNull
  public final InfoLineWithIcon telephones;

  @NonNull
  public final TextView urgency;

  /**
   * Private constructor; bind calls it only after all six lookups have returned non-null views.
   */
  private ItemContactBinding(@NonNull LinearLayout rootView, @NonNull InfoLineWithIcon email, @NonNull TextView legalGuardian, @NonNull TextView name, @NonNull TextView relationshipName, @NonNull InfoLineWithIcon telephones, @NonNull TextView urgency) {
    this.rootView = rootView;
    this.email = email;
    this.legalGuardian = legalGuardian;
    this.name = name;
    this.relationshipName = relationshipName;
    this.telephones = telephones;
    this.urgency = urgency;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the row is created detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The addView below is the only place the row joins parent, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup skip straight to the exception, and id always holds the id
    // tried last.
    missingId: {
      id = R.id.email;
      InfoLineWithIcon email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.legal_guardian;
      TextView legalGuardian = ViewBindings.findChildViewById(rootView, id);
      if (legalGuardian == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.relationship_name;
      TextView relationshipName = ViewBindings.findChildViewById(rootView, id);
      if (relationshipName == null) {
        break missingId;
      }

      id = R.id.telephones;
      InfoLineWithIcon telephones = ViewBindings.findChildViewById(rootView, id);
      if (telephones == null) {
        break missingId;
      }

      id = R.id.urgency;
      TextView urgency = ViewBindings.findChildViewById(rootView, id);
      if (urgency == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a root of any other type fails the cast here.
      return new ItemContactBinding((LinearLayout) rootView, email, legalGuardian, name, relationshipName, telephones, urgency);
    }
    // Example: with email through relationship_name present but telephones absent, the thrown
    // message names the telephones id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
