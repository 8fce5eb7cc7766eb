/*
 * Binds the task history layout: a ConstraintLayout root with a RecyclerView and a TextView named
 * emptyView. inflate builds the layout and passes its root to bind, and bind finds both children
 * or throws. A returned instance never holds null views.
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

public final class ActivityTasksHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerHistoryTasks;

  private ActivityTasksHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyView, @NonNull RecyclerView recyclerHistoryTasks) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerHistoryTasks = recyclerHistoryTasks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTasksHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTasksHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tasks_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTasksHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run empty_view first, then recycler_history_tasks. id is reassigned before each one,
    // so if both are missing the error names empty_view.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_history_tasks;
      RecyclerView recyclerHistoryTasks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistoryTasks == null) {
        break missingId;
      }

      // Cast to ConstraintLayout only after both children were found; a root of another type
      // throws ClassCastException.
      return new ActivityTasksHistoryBinding((ConstraintLayout) rootView, emptyView,
          recyclerHistoryTasks);
    }
    // getResourceName yields the package-qualified form, such as
    // "<package>:id/recycler_history_tasks", which becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
