/*
 * Gives typed access to the activity_tasks layout: a LinearLayout, the project's CustomSpinner,
 * three text views and a RecyclerView. Each inflate overload inflates the layout and calls bind,
 * which checks the six ids in alphabetical order and calls the private constructor only when all
 * are present. getRoot returns the CoordinatorLayout that bind received.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.CustomSpinner;

/**
 * Binds the activity_tasks layout, whose root is a CoordinatorLayout rather than a
 * ConstraintLayout like most other screens.
 */
public final class ActivityTasksBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout backgroundSpinner;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final TextView labelOrderBy;

    @NonNull
    public final TextView orderBy;

    @NonNull
    public final RecyclerView recyclerTasks;

    /**
     * Typed as CustomSpinner, so the view with id spinner_state must be that class or a subclass,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CustomSpinner spinnerState;

    /**
     * Called only from bind with six views already found, so no argument is re-checked.
     */
    private ActivityTasksBinding(@NonNull CoordinatorLayout rootView,
                                 @NonNull LinearLayout backgroundSpinner, @NonNull TextView emptyView,
                                 @NonNull TextView labelOrderBy, @NonNull TextView orderBy,
                                 @NonNull RecyclerView recyclerTasks,
                                 @NonNull CustomSpinner spinnerState) {
        this.rootView = rootView;
        this.backgroundSpinner = backgroundSpinner;
        this.emptyView = emptyView;
        this.labelOrderBy = labelOrderBy;
        this.orderBy = orderBy;
        this.recyclerTasks = recyclerTasks;
        this.spinnerState = spinnerState;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument form with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTasksBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false; parent, if any, only shapes the root's layout params, and
        // attaching happens in the following branch, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_tasks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTasksBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Ids are checked alphabetically, so with several missing views only the
            // alphabetically first is reported.
            id = R.id.background_spinner;
            LinearLayout backgroundSpinner = ViewBindings.findChildViewById(rootView, id);
            if (backgroundSpinner == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.label_order_by;
            TextView labelOrderBy = ViewBindings.findChildViewById(rootView, id);
            if (labelOrderBy == null) {
                break missingId;
            }

            id = R.id.order_by;
            TextView orderBy = ViewBindings.findChildViewById(rootView, id);
            if (orderBy == null) {
                break missingId;
            }

            id = R.id.recycler_tasks;
            RecyclerView recyclerTasks = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTasks == null) {
                break missingId;
            }

            id = R.id.spinner_state;
            CustomSpinner spinnerState = ViewBindings.findChildViewById(rootView, id);
            if (spinnerState == null) {
                break missingId;
            }

            // The root is cast to CoordinatorLayout; passing bind a view whose root is another
            // type throws ClassCastException even if all six children were found.
            return new ActivityTasksBinding((CoordinatorLayout) rootView, backgroundSpinner,
                    emptyView, labelOrderBy, orderBy, recyclerTasks, spinnerState);
        }
        // Example: if only recycler_tasks is missing, four lookups succeed, id is left at
        // R.id.recycler_tasks, spinner_state is never checked, and the message ends with the
        // resource name for recycler_tasks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
