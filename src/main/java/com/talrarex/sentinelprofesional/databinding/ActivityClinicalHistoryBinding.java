/*
 * Holds typed, non-null references to four child views of the clinical history layout and to its
 * ConstraintLayout root. inflate builds the view tree, optionally adds it to a parent and passes
 * it to bind, which callers can also use on an existing tree. bind fetches emptyView, orderBy,
 * recyclerActivityData and tabStates in that order and constructs the binding only after all four
 * resolve.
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

import com.google.android.material.tabs.TabLayout;
import com.talrarex.sentinelprofesional.R;

/**
 * Typed view references for R.layout.activity_clinical_history: the three section tabs, the order-by
 * label, the list and its empty text.
 */
public final class ActivityClinicalHistoryBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it with its
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView orderBy;

  @NonNull
  public final RecyclerView recyclerActivityData;

  @NonNull
  public final TabLayout tabStates;

  private ActivityClinicalHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyView, @NonNull TextView orderBy,
      @NonNull RecyclerView recyclerActivityData, @NonNull TabLayout tabStates) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.orderBy = orderBy;
    this.recyclerActivityData = recyclerActivityData;
    this.tabStates = tabStates;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicalHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clinical_history, parent, false);
    // addView is called on parent directly, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicalHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this labeled block with id still holding that view's id.
    // Completing the block returns instead, so the throw below runs only on failure.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.order_by;
      TextView orderBy = ViewBindings.findChildViewById(rootView, id);
      if (orderBy == null) {
        break missingId;
      }

      id = R.id.recycler_activity_data;
      RecyclerView recyclerActivityData = ViewBindings.findChildViewById(rootView, id);
      if (recyclerActivityData == null) {
        break missingId;
      }

      id = R.id.tab_states;
      TabLayout tabStates = ViewBindings.findChildViewById(rootView, id);
      if (tabStates == null) {
        break missingId;
      }

      return new ActivityClinicalHistoryBinding((ConstraintLayout) rootView, emptyView, orderBy,
          recyclerActivityData, tabStates);
    }
    // Resolves the numeric id to its resource name for the message; for example, a missing
    // tab_states view is reported by a full name ending in id/tab_states.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
