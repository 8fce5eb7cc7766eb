/*
 * Binds the activity_alert_new_action layout to typed fields for its seven required children: two
 * text inputs, a save button, a plain View, a data container, a progress bar and a measurement
 * view. The inflate overloads create the layout and delegate to bind, which resolves each child by
 * id in a fixed order and throws, naming the first missing one, if any lookup comes back empty.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.GenericMeasurementView;
import com.google.android.material.button.MaterialButton;

public final class ActivityAlertNewActionBinding implements ViewBinding {

    private final RelativeLayout rootView;

    @NonNull
    public final EditText action;

    @NonNull
    public final MaterialButton buttonSave;

    /**
     * Typed as plain View, so any widget carrying the dark_view id satisfies the lookup; callers
     * get only the View API from it.
     */
    @NonNull
    public final View darkView;

    @NonNull
    public final EditText description;

    @NonNull
    public final LinearLayout llData;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final GenericMeasurementView measurement;

    private ActivityAlertNewActionBinding(@NonNull RelativeLayout rootView, @NonNull EditText action, @NonNull MaterialButton buttonSave, @NonNull View darkView, @NonNull EditText description, @NonNull LinearLayout llData, @NonNull ProgressBar loading, @NonNull GenericMeasurementView measurement) {
        this.rootView = rootView;
        this.action = action;
        this.buttonSave = buttonSave;
        this.darkView = darkView;
        this.description = description;
        this.llData = llData;
        this.loading = loading;
        this.measurement = measurement;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityAlertNewActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlertNewActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false in the inflate call so the layout's root, not parent, is returned and
        // can be bound. addView then attaches it on request and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_alert_new_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlertNewActionBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the exception after the chain reports the view
        // that was missing; if action and button_save resolve but dark_view does not, the message
        // names dark_view.
        int id = R.id.action;
        // The lookup's return type is inferred from this assignment, so a view with this id but a
        // class other than EditText throws ClassCastException here rather than the exception
        // below.
        EditText action = ViewBindings.findChildViewById(rootView, id);
        if (action != null) {
            id = R.id.button_save;
            MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonSave != null) {
                id = R.id.dark_view;
                View darkView = ViewBindings.findChildViewById(rootView, id);
                if (darkView != null) {
                    id = R.id.description;
                    EditText description = ViewBindings.findChildViewById(rootView, id);
                    if (description != null) {
                        id = R.id.ll_data;
                        LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
                        if (llData != null) {
                            id = R.id.loading;
                            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
                            if (loading != null) {
                                id = R.id.measurement;
                                GenericMeasurementView measurement = ViewBindings.findChildViewById(rootView, id);
                                if (measurement != null) {
                                    // All seven children were found; the root is cast to
                                    // RelativeLayout, so the layout's root must be that class or
                                    // this throws ClassCastException.
                                    return new ActivityAlertNewActionBinding((RelativeLayout) rootView, action, buttonSave, darkView, description, llData, loading, measurement);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
