/*
 * Binds the activity_patient_details layout, whose root is a CoordinatorLayout, to twenty-one
 * required child views held in public final fields. inflate builds the view tree from that layout
 * and hands its root to bind. bind looks up each child by id and either constructs the binding or
 * throws a NullPointerException naming the first id it could not find. Callers then read the
 * fields and getRoot; the binding keeps no other state.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.InfoLineWithIcon;
import com.talrarex.sentinelprofesional.views.PatientDataView2;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

public final class ActivityPatientDetailsBinding implements ViewBinding {
  /**
   * bind casts its argument to CoordinatorLayout, so the top element of the layout must be one,
   * and getRoot returns it with that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView asistencialPlanEmptyView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final BottomAppBar bottonBar;

  @NonNull
  public final MaterialButton btnViewAllMeasurements;

  /**
   * Eight fields are InfoLineWithIcon, so under each of their ids the layout must hold that class
   * or a subclass. Any other class fails the implicit cast in bind with ClassCastException, even
   * though the view exists.
   */
  @NonNull
  public final InfoLineWithIcon center;

  @NonNull
  public final InfoLineWithIcon diningTableNumberLabel;

  @NonNull
  public final InfoLineWithIcon livingGroupLabel;

  @NonNull
  public final InfoLineWithIcon mail;

  @NonNull
  public final TextView measurementEmptyView;

  @NonNull
  public final InfoLineWithIcon mobilePhone;

  @NonNull
  public final TextView morbilities;

  /**
   * Declared here as a RelativeLayout, while the same other_data id is a LinearLayout in the
   * evolution measurements binding. That is possible because each bind searches only under the
   * root it is given.
   */
  @NonNull
  public final RelativeLayout otherData;

  /**
   * Of the app's PatientDataView2 class, which is a different type from the PatientDataView held
   * by the new-message binding.
   */
  @NonNull
  public final PatientDataView2 patientData;

  @NonNull
  public final InfoLineWithIcon phone;

  @NonNull
  public final RecyclerView recyclerAsistencialPlan;

  @NonNull
  public final RecyclerView recyclerMeasurements;

  @NonNull
  public final InfoLineWithIcon roomDiningNumberLabel;

  @NonNull
  public final InfoLineWithIcon roomNumberLabel;

  @NonNull
  public final TextView titleAsistencialPlan;

  @NonNull
  public final TextView titleInformation;

  @NonNull
  public final TextView titleMeasurements;

  /**
   * Fourteen of the parameters are InfoLineWithIcon or TextView, so the argument order in bind must
   * be kept in step with this list by hand.
   */
  private ActivityPatientDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView asistencialPlanEmptyView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull BottomAppBar bottonBar,
      @NonNull MaterialButton btnViewAllMeasurements, @NonNull InfoLineWithIcon center,
      @NonNull InfoLineWithIcon diningTableNumberLabel,
      @NonNull InfoLineWithIcon livingGroupLabel, @NonNull InfoLineWithIcon mail,
      @NonNull TextView measurementEmptyView, @NonNull InfoLineWithIcon mobilePhone,
      @NonNull TextView morbilities, @NonNull RelativeLayout otherData,
      @NonNull PatientDataView2 patientData, @NonNull InfoLineWithIcon phone,
      @NonNull RecyclerView recyclerAsistencialPlan, @NonNull RecyclerView recyclerMeasurements,
      @NonNull InfoLineWithIcon roomDiningNumberLabel,
      @NonNull InfoLineWithIcon roomNumberLabel, @NonNull TextView titleAsistencialPlan,
      @NonNull TextView titleInformation, @NonNull TextView titleMeasurements) {
    this.rootView = rootView;
    this.asistencialPlanEmptyView = asistencialPlanEmptyView;
    this.bottomNavigation = bottomNavigation;
    this.bottonBar = bottonBar;
    this.btnViewAllMeasurements = btnViewAllMeasurements;
    this.center = center;
    this.diningTableNumberLabel = diningTableNumberLabel;
    this.livingGroupLabel = livingGroupLabel;
    this.mail = mail;
    this.measurementEmptyView = measurementEmptyView;
    this.mobilePhone = mobilePhone;
    this.morbilities = morbilities;
    this.otherData = otherData;
    this.patientData = patientData;
    this.phone = phone;
    this.recyclerAsistencialPlan = recyclerAsistencialPlan;
    this.recyclerMeasurements = recyclerMeasurements;
    this.roomDiningNumberLabel = roomDiningNumberLabel;
    this.roomNumberLabel = roomNumberLabel;
    this.titleAsistencialPlan = titleAsistencialPlan;
    this.titleInformation = titleInformation;
    this.titleMeasurements = titleMeasurements;
  }

  /**
   * Returns the view given to bind, with the CoordinatorLayout type that bind checked by casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays unattached
   * until the caller places it.
   */
  @NonNull
  public static ActivityPatientDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout's own root, which bind needs.
    // The parent only supplies layout params, and any attaching happens in the step below.
    View root = inflater.inflate(R.layout.activity_patient_details, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block with id still naming the failed view. A
    // complete set returns from inside it, so the throw after the block runs only on a miss.
    missingId: {
      // Checks follow the alphabetical order of field names. With both mail and phone absent, the
      // message names mail, since its check runs earlier.
      id = R.id.asistencial_plan_empty_view;
      TextView asistencialPlanEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (asistencialPlanEmptyView == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.botton_bar;
      BottomAppBar bottonBar = ViewBindings.findChildViewById(rootView, id);
      if (bottonBar == null) {
        break missingId;
      }

      id = R.id.btn_view_all_measurements;
      MaterialButton btnViewAllMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAllMeasurements == null) {
        break missingId;
      }

      id = R.id.center;
      InfoLineWithIcon center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      // The resource id keeps its mixed form diningTableNumber_label, while the field drops the
      // underscore as diningTableNumberLabel; editing the layout id means editing this reference
      // too.
      id = R.id.diningTableNumber_label;
      InfoLineWithIcon diningTableNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (diningTableNumberLabel == null) {
        break missingId;
      }

      id = R.id.livingGroup_label;
      InfoLineWithIcon livingGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (livingGroupLabel == null) {
        break missingId;
      }

      id = R.id.mail;
      InfoLineWithIcon mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.measurement_empty_view;
      TextView measurementEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (measurementEmptyView == null) {
        break missingId;
      }

      id = R.id.mobile_phone;
      InfoLineWithIcon mobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhone == null) {
        break missingId;
      }

      id = R.id.morbilities;
      TextView morbilities = ViewBindings.findChildViewById(rootView, id);
      if (morbilities == null) {
        break missingId;
      }

      id = R.id.other_data;
      RelativeLayout otherData = ViewBindings.findChildViewById(rootView, id);
      if (otherData == null) {
        break missingId;
      }

      // Must be a PatientDataView2 or a subclass; a view of another class under patient_data fails
      // the implicit cast here.
      id = R.id.patient_data;
      PatientDataView2 patientData = ViewBindings.findChildViewById(rootView, id);
      if (patientData == null) {
        break missingId;
      }

      id = R.id.phone;
      InfoLineWithIcon phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.recycler_asistencial_plan;
      RecyclerView recyclerAsistencialPlan = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAsistencialPlan == null) {
        break missingId;
      }

      id = R.id.recycler_measurements;
      RecyclerView recyclerMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMeasurements == null) {
        break missingId;
      }

      id = R.id.room_dining_number_label;
      InfoLineWithIcon roomDiningNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (roomDiningNumberLabel == null) {
        break missingId;
      }

      id = R.id.room_number_label;
      InfoLineWithIcon roomNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (roomNumberLabel == null) {
        break missingId;
      }

      id = R.id.title_asistencial_plan;
      TextView titleAsistencialPlan = ViewBindings.findChildViewById(rootView, id);
      if (titleAsistencialPlan == null) {
        break missingId;
      }

      id = R.id.title_information;
      TextView titleInformation = ViewBindings.findChildViewById(rootView, id);
      if (titleInformation == null) {
        break missingId;
      }

      id = R.id.title_measurements;
      TextView titleMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (titleMeasurements == null) {
        break missingId;
      }

      // The cast comes only after all twenty-one lookups. A root that has every child but is not a
      // CoordinatorLayout fails here with ClassCastException, not with the missing-view message.
      return new ActivityPatientDetailsBinding((CoordinatorLayout) rootView,
          asistencialPlanEmptyView, bottomNavigation, bottonBar, btnViewAllMeasurements, center,
          diningTableNumberLabel, livingGroupLabel, mail, measurementEmptyView, mobilePhone,
          morbilities, otherData, patientData, phone, recyclerAsistencialPlan, recyclerMeasurements,
          roomDiningNumberLabel, roomNumberLabel, titleAsistencialPlan, titleInformation,
          titleMeasurements);
    }
    // Converts the failed numeric id into its resource name, in the package:type/entry form, so
    // the message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    // Any single missing child fails the whole binding; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
