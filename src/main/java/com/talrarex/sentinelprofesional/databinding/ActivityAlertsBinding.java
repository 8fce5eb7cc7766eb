/*
 * Binds the activity_alerts layout, whose only required child is a FrameLayout found under the
 * root_container id; inflate creates the layout, and bind performs the single lookup and cast.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

public final class ActivityAlertsBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout rootContainer;

    private ActivityAlertsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout rootContainer) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_alerts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlertsBinding bind(@NonNull View rootView) {
        // With one lookup there is no id tracking; the same R.id.root_container is reused for the
        // error message when the child is absent.
        FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, R.id.root_container);
        if (rootContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.root_container)));
        }
        // The root must be a ConstraintLayout for this cast to succeed; the child lookup searches
        // only below the root, never the root itself.
        return new ActivityAlertsBinding((ConstraintLayout) rootView, rootContainer);
    }
}
