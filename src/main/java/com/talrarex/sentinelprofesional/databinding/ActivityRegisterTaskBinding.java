/*
 * Gives typed access to the activity_register_task screen: a NestedScrollView, four LinearLayout
 * containers, a PatientDataView, a bottom app bar and navigation view, a save button, a progress
 * bar with an overlay view, and four text views. Each inflate overload builds the view tree and
 * hands it to bind, which looks up every id in a fixed order and calls the private constructor
 * only when all were found. Callers can therefore read any public field without a null check, and
 * getRoot returns the top ConstraintLayout.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.PatientDataView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

/**
 * Binds the activity_register_task layout; all fifteen child views are required, and bind fails
 * if any one of them is absent.
 */
public final class ActivityRegisterTaskBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout allDataView;

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final BottomAppBar bottonBar;

    @NonNull
    public final MaterialButton buttonSave;

    /**
     * Declared as plain View, so any view type carrying the dark_view id satisfies the lookup.
     */
    @NonNull
    public final View darkView;

    @NonNull
    public final TextView errorLabel;

    @NonNull
    public final LinearLayout infoView;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final LinearLayout measurementsResult;

    @NonNull
    public final LinearLayout measurementsView;

    @NonNull
    public final TextView nameActivity;

    /**
     * Typed as the project's own PatientDataView, so the view declared with patient_data must be
     * that class or a subclass of it for bind to succeed.
     */
    @NonNull
    public final PatientDataView patientData;

    @NonNull
    public final TextView registerData;

    @NonNull
    public final TextView resultData;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Called only from bind once all fifteen lookups returned a view; it stores the references as
     * given.
     */
    private ActivityRegisterTaskBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull LinearLayout allDataView,
                                        @NonNull BottomNavigationView bottomNavigation,
                                        @NonNull BottomAppBar bottonBar,
                                        @NonNull MaterialButton buttonSave, @NonNull View darkView,
                                        @NonNull TextView errorLabel,
                                        @NonNull LinearLayout infoView, @NonNull ProgressBar loading,
                                        @NonNull LinearLayout measurementsResult,
                                        @NonNull LinearLayout measurementsView,
                                        @NonNull TextView nameActivity,
                                        @NonNull PatientDataView patientData,
                                        @NonNull TextView registerData, @NonNull TextView resultData,
                                        @NonNull NestedScrollView scrollView) {
        this.rootView = rootView;
        this.allDataView = allDataView;
        this.bottomNavigation = bottomNavigation;
        this.bottonBar = bottonBar;
        this.buttonSave = buttonSave;
        this.darkView = darkView;
        this.errorLabel = errorLabel;
        this.infoView = infoView;
        this.loading = loading;
        this.measurementsResult = measurementsResult;
        this.measurementsView = measurementsView;
        this.nameActivity = nameActivity;
        this.patientData = patientData;
        this.registerData = registerData;
        this.resultData = resultData;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind received.
        return rootView;
    }

    @NonNull
    public static ActivityRegisterTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument overload with a null parent and attachToParent false,
        // so the returned root is not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterTaskBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is always false here; parent only supplies layout params, and attachment
        // happens in the branch below, so bind always receives the inflated layout root.
        View root = inflater.inflate(R.layout.activity_register_task, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException from this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterTaskBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The checks run in alphabetical order of id, so when several views are missing the
            // message names the alphabetically first one, not the first in the layout; the rest
            // are reported only once it is present.
            id = R.id.all_data_view;
            LinearLayout allDataView = ViewBindings.findChildViewById(rootView, id);
            if (allDataView == null) {
                break missingId;
            }

            id = R.id.bottom_navigation;
            // findChildViewById returns a generic type inferred from this variable, so a view of
            // the wrong class with this id fails with ClassCastException at the assignment rather
            // than with the missing-view message.
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.botton_bar;
            BottomAppBar bottonBar = ViewBindings.findChildViewById(rootView, id);
            if (bottonBar == null) {
                break missingId;
            }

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

            id = R.id.error_label;
            TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
            if (errorLabel == null) {
                break missingId;
            }

            id = R.id.info_view;
            LinearLayout infoView = ViewBindings.findChildViewById(rootView, id);
            if (infoView == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.measurements_result;
            LinearLayout measurementsResult = ViewBindings.findChildViewById(rootView, id);
            if (measurementsResult == null) {
                break missingId;
            }

            id = R.id.measurements_view;
            LinearLayout measurementsView = ViewBindings.findChildViewById(rootView, id);
            if (measurementsView == null) {
                break missingId;
            }

            id = R.id.name_activity;
            TextView nameActivity = ViewBindings.findChildViewById(rootView, id);
            if (nameActivity == null) {
                break missingId;
            }

            id = R.id.patient_data;
            PatientDataView patientData = ViewBindings.findChildViewById(rootView, id);
            if (patientData == null) {
                break missingId;
            }

            id = R.id.register_data;
            TextView registerData = ViewBindings.findChildViewById(rootView, id);
            if (registerData == null) {
                break missingId;
            }

            id = R.id.result_data;
            TextView resultData = ViewBindings.findChildViewById(rootView, id);
            if (resultData == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; a root of any other type throws
            // ClassCastException even when every child was found.
            return new ActivityRegisterTaskBinding((ConstraintLayout) rootView, allDataView,
                    bottomNavigation, bottonBar, buttonSave, darkView, errorLabel, infoView,
                    loading, measurementsResult, measurementsView, nameActivity, patientData,
                    registerData, resultData, scrollView);
        }
        // Example: with info_view and scroll_view both absent, the block breaks at info_view, the
        // seventh check, after six found views; id keeps R.id.info_view, its resource name is
        // appended to the message, and scroll_view is never examined.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
