/*
 * Offers typed access to the patients layout. inflate creates the view tree and hands its root to
 * bind. bind finds the app bar, empty-state text, list, search bar and toolbar by id and passes
 * them to the private constructor. A binding holds references into one tree only, so code that
 * inflates the layout again must use the new binding's fields.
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
import com.google.android.material.appbar.AppBarLayout;
import com.talrarex.sentinelprofesional.R;

/**
 * Binds R.layout.fragment_patients, which holds the patients toolbar, search bar and list.
 */
public final class FragmentPatientsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerPatients;

  /**
   * Uses the AppCompat SearchView class, so the search_bar view in the layout must be of that
   * class for the assignment in bind to succeed.
   */
  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPatientsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar, @NonNull TextView emptyView, @NonNull RecyclerView recyclerPatients, @NonNull SearchView searchBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyView = emptyView;
    this.recyclerPatients = recyclerPatients;
    this.searchBar = searchBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatientsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that root is the inflated ConstraintLayout, not the parent.
    // The parent, when given, only guides layout params.
    View root = inflater.inflate(R.layout.fragment_patients, parent, false);
    if (attachToParent) {
      // addView on a null parent throws NullPointerException, so attachToParent true requires a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatientsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and lands on the error path with id still
    // naming the view not found. app_bar is checked first and toolbar last.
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

      id = R.id.recycler_patients;
      RecyclerView recyclerPatients = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPatients == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All five lookups succeeded; the cast still requires a ConstraintLayout root.
      return new FragmentPatientsBinding((ConstraintLayout) rootView, appBar, emptyView, recyclerPatients, searchBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, for example one ending in id/empty_view when the
    // empty-state text is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
