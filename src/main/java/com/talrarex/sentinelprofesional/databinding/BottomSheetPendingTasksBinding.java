/*
 * Binds the pending tasks bottom sheet layout: a ConstraintLayout root with two
 * AppCompatTextViews, cancelTask and optionHeld, plus a plain View named viewLine. inflate builds
 * the layout and passes its root to bind, or bind is called on a root already at hand. bind
 * resolves the three children in a fixed order and returns a binding only when all exist.
 * Otherwise it throws NullPointerException naming the first missing id.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

public final class BottomSheetPendingTasksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancelTask;

  @NonNull
  public final AppCompatTextView optionHeld;

  /**
   * Plain View type, so any widget with id view_line satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  private BottomSheetPendingTasksBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancelTask, @NonNull AppCompatTextView optionHeld,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.cancelTask = cancelTask;
    this.optionHeld = optionHeld;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPendingTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters, and the root is left unattached for the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPendingTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_pending_tasks, parent, false);
    // A true attachToParent needs a non-null parent; attaching after inflation keeps bind working
    // on the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPendingTasksBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it names the view not found.
    int id;
    missingId: {
      // The order is cancel_task, option_held, view_line; a root missing both text options yields
      // an error naming cancel_task.
      id = R.id.cancel_task;
      AppCompatTextView cancelTask = ViewBindings.findChildViewById(rootView, id);
      if (cancelTask == null) {
        break missingId;
      }

      id = R.id.option_held;
      AppCompatTextView optionHeld = ViewBindings.findChildViewById(rootView, id);
      if (optionHeld == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all three views were found; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new BottomSheetPendingTasksBinding((ConstraintLayout) rootView, cancelTask, optionHeld,
          viewLine);
    }
    // For example, a layout lacking option_held gives "<package>:id/option_held" here, which then
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
