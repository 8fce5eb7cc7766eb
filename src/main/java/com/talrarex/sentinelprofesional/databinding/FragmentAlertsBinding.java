/*
 * Wraps the alerts layout in an object whose fields reach its app bar, toolbar, state tabs, list
 * and empty-state text. Either inflate builds the tree and forwards its root to bind, or bind is
 * given an existing tree. bind checks that every child is present before the private constructor
 * stores them, so a returned binding never holds a null field. Callers show getRoot and work on
 * the children through the fields.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.talrarex.sentinelprofesional.R;

/**
 * Binds R.layout.fragment_alerts, which holds the alerts toolbar, the state tabs and the alerts list.
 */
public final class FragmentAlertsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerAlerts;

  @NonNull
  public final TabLayout tabStates;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAlertsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar, @NonNull TextView emptyView, @NonNull RecyclerView recyclerAlerts, @NonNull TabLayout tabStates, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyView = emptyView;
    this.recyclerAlerts = recyclerAlerts;
    this.tabStates = tabStates;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps root pointing at the
    // inflated layout, which bind needs. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertsBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out to the throw below with id still holding that child's id. The
    // error names the first absent view in this order: app_bar, empty_view, recycler_alerts,
    // tab_states, toolbar.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_alerts;
      RecyclerView recyclerAlerts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAlerts == null) {
        break missingId;
      }

      id = R.id.tab_states;
      TabLayout tabStates = ViewBindings.findChildViewById(rootView, id);
      if (tabStates == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The id is matched only among the descendants of rootView, so a view with the same id
      // outside this tree is not picked up.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout, otherwise ClassCastException is
      // thrown.
      return new FragmentAlertsBinding((ConstraintLayout) rootView, appBar, emptyView, recyclerAlerts, tabStates, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking tab_states, for example, yields a message ending in id/tab_states.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
