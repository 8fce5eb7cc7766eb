/*
 * Binds the activity_alert_details layout to typed fields for its twenty required child views.
 * These cover three time-and-description groups, several text views, a bottom bar, a card, three
 * linear layouts, a measurement view, a patient data view and a recycler view. The two inflate
 * overloads build the layout and pass its root to bind, which resolves each child by id in a fixed
 * order and builds the binding only once all are found. Any missing child aborts with an exception
 * naming it, so a constructed binding never holds a null field.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.GenericMeasurementView;
import com.talrarex.sentinelprofesional.views.PatientDataView;
import com.talrarex.sentinelprofesional.views.TimeDetailsRightView;
import com.google.android.material.bottomappbar.BottomAppBar;

public final class ActivityAlertDetailsBinding implements ViewBinding {

    /**
     * Root of the layout, exposed through getRoot; bind casts the supplied view to
     * CoordinatorLayout, so a layout whose root is another type fails there with a
     * ClassCastException.
     */
    private final CoordinatorLayout rootView;

    /**
     * The archived, created and managed groups each pair a TimeDetailsRightView with a TextView
     * whose name ends in Desc; archived and managed also carry a username TextView, created does
     * not.
     */
    @NonNull
    public final TimeDetailsRightView alertArchivedTime;

    @NonNull
    public final TextView alertArchivedTimeDesc;

    @NonNull
    public final TextView alertArchivedUsername;

    @NonNull
    public final TimeDetailsRightView alertCreatedTime;

    @NonNull
    public final TextView alertCreatedTimeDesc;

    @NonNull
    public final TextView alertLevel;

    @NonNull
    public final TimeDetailsRightView alertManagedTime;

    @NonNull
    public final TextView alertManagedTimeDesc;

    @NonNull
    public final TextView alertManagedUsername;

    @NonNull
    public final TextView alertProtocol;

    @NonNull
    public final TextView alertStatus;

    @NonNull
    public final TextView alertTitle;

    @NonNull
    public final BottomAppBar bottonBar;

    @NonNull
    public final CardView cardAlertData;

    /**
     * The three LinearLayouts are required like every other child. Lookups search the whole
     * subtree under the root, so these and any views nested within them are found directly from
     * the root.
     */
    @NonNull
    public final LinearLayout llArchivedBy;

    @NonNull
    public final LinearLayout llCreatedBy;

    @NonNull
    public final LinearLayout llManagedBy;

    /**
     * ActivityAlertNewActionBinding also binds a field under the same R.id.measurement; each
     * binding resolves that id only within the root it was given, so each field refers to a view
     * in its own layout.
     */
    @NonNull
    public final GenericMeasurementView measurement;

    @NonNull
    public final PatientDataView patientData;

    @NonNull
    public final RecyclerView recyclerAlertActions;

    /**
     * Arguments arrive in the same order as the fields, and bind must pass them in exactly this
     * order. Since nine parameters are TextViews and three are TimeDetailsRightViews, swapping two
     * of the same type still compiles but wires a field to the wrong view.
     */
    private ActivityAlertDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull TimeDetailsRightView alertArchivedTime, @NonNull TextView alertArchivedTimeDesc, @NonNull TextView alertArchivedUsername, @NonNull TimeDetailsRightView alertCreatedTime, @NonNull TextView alertCreatedTimeDesc, @NonNull TextView alertLevel, @NonNull TimeDetailsRightView alertManagedTime, @NonNull TextView alertManagedTimeDesc, @NonNull TextView alertManagedUsername, @NonNull TextView alertProtocol, @NonNull TextView alertStatus, @NonNull TextView alertTitle, @NonNull BottomAppBar bottonBar, @NonNull CardView cardAlertData, @NonNull LinearLayout llArchivedBy, @NonNull LinearLayout llCreatedBy, @NonNull LinearLayout llManagedBy, @NonNull GenericMeasurementView measurement, @NonNull PatientDataView patientData, @NonNull RecyclerView recyclerAlertActions) {
        this.rootView = rootView;
        this.alertArchivedTime = alertArchivedTime;
        this.alertArchivedTimeDesc = alertArchivedTimeDesc;
        this.alertArchivedUsername = alertArchivedUsername;
        this.alertCreatedTime = alertCreatedTime;
        this.alertCreatedTimeDesc = alertCreatedTimeDesc;
        this.alertLevel = alertLevel;
        this.alertManagedTime = alertManagedTime;
        this.alertManagedTimeDesc = alertManagedTimeDesc;
        this.alertManagedUsername = alertManagedUsername;
        this.alertProtocol = alertProtocol;
        this.alertStatus = alertStatus;
        this.alertTitle = alertTitle;
        this.bottonBar = bottonBar;
        this.cardAlertData = cardAlertData;
        this.llArchivedBy = llArchivedBy;
        this.llCreatedBy = llCreatedBy;
        this.llManagedBy = llManagedBy;
        this.measurement = measurement;
        this.patientData = patientData;
        this.recyclerAlertActions = recyclerAlertActions;
    }

    /**
     * Returns the same CoordinatorLayout instance that bind received, so changes made through it
     * show in the inflated layout.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shortcut for a detached layout: with a null parent the inflater has no parent to build
     * layout params from, so the root's own layout_ attributes are dropped until it is attached
     * somewhere.
     */
    @NonNull
    public static ActivityAlertDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlertDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the inflater return the layout's root instead of
        // parent, which bind needs; passing parent still gives the root matching layout params.
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_alert_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlertDetailsBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress. The checks run in alphabetical order
        // of the id names, so when several views are absent the exception reports the first of
        // them in that order, for example alert_level rather than alert_title.
        int id = R.id.alert_archived_time;
        // findChildViewById infers its return type from this assignment, so a view with the right
        // id but an incompatible class throws ClassCastException here instead of reaching the null
        // check.
        TimeDetailsRightView alertArchivedTime = ViewBindings.findChildViewById(rootView, id);
        if (alertArchivedTime != null) {
            id = R.id.alert_archived_time_desc;
            TextView alertArchivedTimeDesc = ViewBindings.findChildViewById(rootView, id);
            if (alertArchivedTimeDesc != null) {
                id = R.id.alert_archived_username;
                TextView alertArchivedUsername = ViewBindings.findChildViewById(rootView, id);
                if (alertArchivedUsername != null) {
                    id = R.id.alert_created_time;
                    TimeDetailsRightView alertCreatedTime = ViewBindings.findChildViewById(rootView, id);
                    if (alertCreatedTime != null) {
                        id = R.id.alert_created_time_desc;
                        TextView alertCreatedTimeDesc = ViewBindings.findChildViewById(rootView, id);
                        if (alertCreatedTimeDesc != null) {
                            id = R.id.alert_level;
                            TextView alertLevel = ViewBindings.findChildViewById(rootView, id);
                            if (alertLevel != null) {
                                id = R.id.alert_managed_time;
                                TimeDetailsRightView alertManagedTime = ViewBindings.findChildViewById(rootView, id);
                                if (alertManagedTime != null) {
                                    id = R.id.alert_managed_time_desc;
                                    TextView alertManagedTimeDesc = ViewBindings.findChildViewById(rootView, id);
                                    if (alertManagedTimeDesc != null) {
                                        id = R.id.alert_managed_username;
                                        TextView alertManagedUsername = ViewBindings.findChildViewById(rootView, id);
                                        if (alertManagedUsername != null) {
                                            id = R.id.alert_protocol;
                                            TextView alertProtocol = ViewBindings.findChildViewById(rootView, id);
                                            if (alertProtocol != null) {
                                                id = R.id.alert_status;
                                                TextView alertStatus = ViewBindings.findChildViewById(rootView, id);
                                                if (alertStatus != null) {
                                                    id = R.id.alert_title;
                                                    TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
                                                    if (alertTitle != null) {
                                                        id = R.id.botton_bar;
                                                        BottomAppBar bottonBar = ViewBindings.findChildViewById(rootView, id);
                                                        if (bottonBar != null) {
                                                            id = R.id.card_alert_data;
                                                            CardView cardAlertData = ViewBindings.findChildViewById(rootView, id);
                                                            if (cardAlertData != null) {
                                                                id = R.id.ll_archived_by;
                                                                LinearLayout llArchivedBy = ViewBindings.findChildViewById(rootView, id);
                                                                if (llArchivedBy != null) {
                                                                    id = R.id.ll_created_by;
                                                                    LinearLayout llCreatedBy = ViewBindings.findChildViewById(rootView, id);
                                                                    if (llCreatedBy != null) {
                                                                        id = R.id.ll_managed_by;
                                                                        LinearLayout llManagedBy = ViewBindings.findChildViewById(rootView, id);
                                                                        if (llManagedBy != null) {
                                                                            id = R.id.measurement;
                                                                            GenericMeasurementView measurement = ViewBindings.findChildViewById(rootView, id);
                                                                            if (measurement != null) {
                                                                                id = R.id.patient_data;
                                                                                PatientDataView patientData = ViewBindings.findChildViewById(rootView, id);
                                                                                if (patientData != null) {
                                                                                    id = R.id.recycler_alert_actions;
                                                                                    RecyclerView recyclerAlertActions = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (recyclerAlertActions != null) {
                                                                                        // Reached only when all twenty lookups returned a
                                                                                        // view; the lookups search only the root's
                                                                                        // descendants, and the root itself is cast rather
                                                                                        // than looked up.
                                                                                        return new ActivityAlertDetailsBinding((CoordinatorLayout) rootView, alertArchivedTime, alertArchivedTimeDesc, alertArchivedUsername, alertCreatedTime, alertCreatedTimeDesc, alertLevel, alertManagedTime, alertManagedTimeDesc, alertManagedUsername, alertProtocol, alertStatus, alertTitle, bottonBar, cardAlertData, llArchivedBy, llCreatedBy, llManagedBy, measurement, patientData, recyclerAlertActions);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any null lookup, with id still set to the view that failed;
        // getResourceName turns it into a readable package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
