/*
 * Provides typed access to the messages layout. inflate creates the tree and calls bind, which
 * requires the empty-state text, list, search bar, tabs and toolbar to be present under the root.
 * bind then stores them in final fields through the private constructor. Any failed lookup ends in
 * an exception, so a binding either holds all five views or is never created.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.talrarex.sentinelprofesional.R;

/**
 * Binds R.layout.fragment_messages, which holds the messages toolbar, tabs, search bar and list.
 */
public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerMessages;

  /**
   * Typed as the AppCompat SearchView, so the view with id search_bar must be that class or a
   * subclass rather than the framework android.widget.SearchView.
   */
  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final TabLayout tabStates;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMessagesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyView, @NonNull RecyclerView recyclerMessages, @NonNull SearchView searchBar, @NonNull TabLayout tabStates, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerMessages = recyclerMessages;
    this.searchBar = searchBar;
    this.tabStates = tabStates;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the full form with a null parent and no attachment, leaving placement to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. Attaching stays
    // manual, so root is the inflated layout itself.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    int id;
    // The first failing lookup breaks out with id set to that view's id. The order here is
    // empty_view, recycler_messages, search_bar, tab_states, toolbar.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_messages;
      RecyclerView recyclerMessages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMessages == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tab_states;
      TabLayout tabStates = ViewBindings.findChildViewById(rootView, id);
      if (tabStates == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentMessagesBinding((ConstraintLayout) rootView, emptyView, recyclerMessages, searchBar, tabStates, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException with the id's resource name, for example one ending in
    // id/search_bar when the search bar is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
