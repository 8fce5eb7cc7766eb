/*
 * Gives typed access to the six views of the activity_profile layout: a save button, a plain
 * overlay view, a progress bar and three text views. Both inflate overloads build the view tree
 * and end in bind, which resolves each view by id and only then calls the private constructor, so
 * an instance never holds a null field. getRoot returns the layout's top ConstraintLayout
 * unchanged.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton buttonSave;

    @NonNull
    public final View darkView;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView username;

    @NonNull
    public final TextView usernameTitle;

    /**
     * Reached only from bind, after every lookup has succeeded, so the arguments are stored
     * without further checks.
     */
    private ActivityProfileBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull MaterialButton buttonSave, @NonNull View darkView,
                                   @NonNull ProgressBar loading, @NonNull TextView name,
                                   @NonNull TextView username, @NonNull TextView usernameTitle) {
        this.rootView = rootView;
        this.buttonSave = buttonSave;
        this.darkView = darkView;
        this.loading = loading;
        this.name = name;
        this.username = username;
        this.usernameTitle = usernameTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false; the root is then neither attached nor
     * given layout params from a container.
     */
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; parent, when given, is only used to build the
        // root's layout params, and attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_profile, parent, false);
        // With attachToParent true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Ids are checked in alphabetical order, so when several views are missing only the
            // alphabetically first is reported.
            id = R.id.button_save;
            MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }

            id = R.id.dark_view;
            View darkView = ViewBindings.findChildViewById(rootView, id);
            if (darkView == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.username;
            TextView username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }

            id = R.id.usernameTitle;
            TextView usernameTitle = ViewBindings.findChildViewById(rootView, id);
            if (usernameTitle == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a ConstraintLayout; a view of
            // another type passed to bind throws ClassCastException here.
            return new ActivityProfileBinding((ConstraintLayout) rootView, buttonSave, darkView,
                    loading, name, username, usernameTitle);
        }
        // Example: if button_save is found but dark_view is not, the break leaves id at
        // R.id.dark_view, the lookups for loading and the text views never run, and the message
        // ends with a resource name of the form package:id/dark_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
