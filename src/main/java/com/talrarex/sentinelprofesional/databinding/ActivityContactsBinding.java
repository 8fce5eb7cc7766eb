/*
 * Exposes the contacts layout's ConstraintLayout root, with its TextView and RecyclerView, as
 * typed fields that bind has checked are present. Creation through inflate or bind both end in
 * bind, which checks empty_view first and then recycler_contacts, and throws naming the first id
 * it does not find.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrarex.sentinelprofesional.R;

/**
 * Binds R.layout.activity_contacts, which holds the contacts list and its empty text.
 */
public final class ActivityContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerContacts;

  private ActivityContactsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyView, @NonNull RecyclerView recyclerContacts) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerContacts = recyclerContacts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; the false flag
    // keeps the root detached until the check below.
    View root = inflater.inflate(R.layout.activity_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups search under rootView. When one returns null, the break skips the constructor and id
    // keeps the missing view's id.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_contacts;
      RecyclerView recyclerContacts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContacts == null) {
        break missingId;
      }

      return new ActivityContactsBinding((ConstraintLayout) rootView, emptyView, recyclerContacts);
    }
    // Reached only through a break. An id absent from the resources would make getResourceName
    // throw its own exception instead of this one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
