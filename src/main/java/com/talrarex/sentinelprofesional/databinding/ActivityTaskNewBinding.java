/*
 * Gives typed access to the two views of the activity_task_new layout, a TextView and a
 * RecyclerView. inflate builds the tree and passes it to bind, which requires both ids before the
 * private constructor runs; getRoot returns the top ConstraintLayout.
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

public final class ActivityTaskNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView recyclerTypesActivities;

    private ActivityTaskNewBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull TextView emptyView,
                                   @NonNull RecyclerView recyclerTypesActivities) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerTypesActivities = recyclerTypesActivities;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTaskNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTaskNewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_task_new, parent, false);
        // Attaching is done here rather than by the inflater; parent must be non-null when
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTaskNewBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup returned null.
        int id;
        missingId: {
            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // Reached only when empty_view was found; this second lookup never runs otherwise.
            id = R.id.recycler_types_activities;
            RecyclerView recyclerTypesActivities = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTypesActivities == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // both children were found.
            return new ActivityTaskNewBinding((ConstraintLayout) rootView, emptyView,
                    recyclerTypesActivities);
        }
        // Example: if recycler_types_activities is missing, id holds
        // R.id.recycler_types_activities here, and getResourceName turns it into a readable name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
