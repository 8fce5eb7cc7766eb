/*
 * Turns the ConstraintLayout root of activity_history_chsactivity and its emptyView and
 * recyclerActivityData into a binding whose fields are final and non-null. Instances come only
 * from bind, which both inflate overloads call after inflating. bind checks empty_view and then
 * recycler_activity_data, and throws a NullPointerException naming whichever one is absent first.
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
 * Typed view references for R.layout.activity_history_chsactivity: the list of past occurrences of
 * one activity and its empty text.
 */
public final class ActivityHistoryChsactivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerActivityData;

  private ActivityHistoryChsactivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyView, @NonNull RecyclerView recyclerActivityData) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerActivityData = recyclerActivityData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryChsactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryChsactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the root afterwards gives the same tree as attaching during
    // inflation. It also means bind always receives the layout's own root, because an inflate call
    // with true would return parent instead.
    View root = inflater.inflate(R.layout.activity_history_chsactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryChsactivityBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the view that was null.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_activity_data;
      RecyclerView recyclerActivityData = ViewBindings.findChildViewById(rootView, id);
      if (recyclerActivityData == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if the layout's root is of
      // another type.
      return new ActivityHistoryChsactivityBinding((ConstraintLayout) rootView, emptyView,
          recyclerActivityData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
