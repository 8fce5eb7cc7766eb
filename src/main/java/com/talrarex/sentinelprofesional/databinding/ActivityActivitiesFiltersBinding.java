/*
 * Binds the activity_activities_filters layout to typed fields for its four required children: a
 * save button, a relative layout, a text view and a spinner. The inflate overloads create the
 * layout and hand its root to bind, which looks each child up once by id and throws if any is
 * absent, so a constructed binding holds no null field.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityActivitiesFiltersBinding implements ViewBinding {

    private final RelativeLayout rootView;

    @NonNull
    public final MaterialButton buttonSave;

    @NonNull
    public final RelativeLayout rlAlertLevel;

    @NonNull
    public final TextView state;

    @NonNull
    public final AppCompatSpinner statusSpinner;

    private ActivityActivitiesFiltersBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton buttonSave, @NonNull RelativeLayout rlAlertLevel, @NonNull TextView state, @NonNull AppCompatSpinner statusSpinner) {
        this.rootView = rootView;
        this.buttonSave = buttonSave;
        this.rlAlertLevel = rlAlertLevel;
        this.state = state;
        this.statusSpinner = statusSpinner;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityActivitiesFiltersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityActivitiesFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here so the inflater returns the layout's own root, which bind needs,
        // while parent still supplies its layout params. When attachToParent is true, parent must
        // be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_activities_filters, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityActivitiesFiltersBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the exception names the first missing view; if
        // button_save is found but rl_alert_level is not, the message reports rl_alert_level.
        int id = R.id.button_save;
        MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
        if (buttonSave != null) {
            id = R.id.rl_alert_level;
            RelativeLayout rlAlertLevel = ViewBindings.findChildViewById(rootView, id);
            if (rlAlertLevel != null) {
                id = R.id.state;
                TextView state = ViewBindings.findChildViewById(rootView, id);
                if (state != null) {
                    id = R.id.status_spinner;
                    AppCompatSpinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
                    if (statusSpinner != null) {
                        // The root is cast to RelativeLayout, so a layout with another root class
                        // fails here with ClassCastException.
                        return new ActivityActivitiesFiltersBinding((RelativeLayout) rootView, buttonSave, rlAlertLevel, state, statusSpinner);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
