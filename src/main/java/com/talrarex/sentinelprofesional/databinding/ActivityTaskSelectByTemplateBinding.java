/*
 * Gives typed access to the activity_task_select_by_template layout's TextView and RecyclerView.
 * Both inflate overloads pass the new tree to bind, which finds empty_view and then
 * recycler_activities and builds the binding only if both exist, so neither public field is ever
 * null; getRoot returns the top ConstraintLayout.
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

public final class ActivityTaskSelectByTemplateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView recyclerActivities;

    private ActivityTaskSelectByTemplateBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull TextView emptyView,
                                                @NonNull RecyclerView recyclerActivities) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerActivities = recyclerActivities;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTaskSelectByTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is not attached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTaskSelectByTemplateBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; the parent only informs layout params, and addView
        // below attaches when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_task_select_by_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTaskSelectByTemplateBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that the code after the labeled block knows which id
        // failed.
        int id;
        missingId: {
            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recycler_activities;
            RecyclerView recyclerActivities = ViewBindings.findChildViewById(rootView, id);
            if (recyclerActivities == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // both children were found.
            return new ActivityTaskSelectByTemplateBinding((ConstraintLayout) rootView, emptyView,
                    recyclerActivities);
        }
        // Example: with empty_view absent, the break happens at the first check,
        // recycler_activities is never looked up, and the message names empty_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
