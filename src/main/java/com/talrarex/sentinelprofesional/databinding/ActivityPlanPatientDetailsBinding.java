/*
 * Maps the activity_plan_patient_details layout, rooted at a ConstraintLayout, to typed fields.
 * Either inflate overload creates the tree and forwards the root to bind. bind checks the ids in
 * alphabetical order, stops at the first one absent and throws with its resource name; otherwise
 * it builds the binding through the private constructor. Apart from the final view references it
 * keeps no state, and it sets no text, adapters or listeners on the views.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

/**
 * Binding for the activity_plan_patient_details layout; all nineteen child views are required and
 * bound once at creation.
 */
public final class ActivityPlanPatientDetailsBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot; bind fills it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields, the constructor parameters and the lookups in bind use one order, so adding a view
   * means updating all three together.
   */
  @NonNull
  public final CheckBox activeEnd;

  @NonNull
  public final LinearLayout backgroundSpinnerPattern;

  @NonNull
  public final LinearLayout backgroundSpinnerRepeat;

  /**
   * bind sets no adapter on any of the three RecyclerViews, so each stays empty until an adapter
   * is attached elsewhere.
   */
  @NonNull
  public final RecyclerView collectionDays;

  @NonNull
  public final RecyclerView collectionTimes;

  @NonNull
  public final RecyclerView collectionWeekdays;

  @NonNull
  public final TextView dateEndField;

  @NonNull
  public final LinearLayout dateEndLl;

  @NonNull
  public final TextView dateStartField;

  @NonNull
  public final LinearLayout dateStartLl;

  @NonNull
  public final TextView descriptionActivity;

  @NonNull
  public final ImageView iconActivity;

  @NonNull
  public final TextView nameActivity;

  @NonNull
  public final TextView repeatUnit;

  @NonNull
  public final RelativeLayout rlDateField;

  /**
   * Lookups search the whole tree below the root, so this NestedScrollView and any views nested
   * inside it are all found directly by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatSpinner spinnerCant;

  @NonNull
  public final AppCompatSpinner spinnerPattern;

  /**
   * CardView comes from the androidx cardview library, which this class needs in order to compile.
   */
  @NonNull
  public final CardView typeCard;

  /**
   * Private: its only caller is bind, which checks each argument for null before making the call.
   */
  private ActivityPlanPatientDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox activeEnd, @NonNull LinearLayout backgroundSpinnerPattern,
      @NonNull LinearLayout backgroundSpinnerRepeat, @NonNull RecyclerView collectionDays,
      @NonNull RecyclerView collectionTimes, @NonNull RecyclerView collectionWeekdays,
      @NonNull TextView dateEndField, @NonNull LinearLayout dateEndLl,
      @NonNull TextView dateStartField, @NonNull LinearLayout dateStartLl,
      @NonNull TextView descriptionActivity, @NonNull ImageView iconActivity,
      @NonNull TextView nameActivity, @NonNull TextView repeatUnit,
      @NonNull RelativeLayout rlDateField, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatSpinner spinnerCant, @NonNull AppCompatSpinner spinnerPattern,
      @NonNull CardView typeCard) {
    this.rootView = rootView;
    this.activeEnd = activeEnd;
    this.backgroundSpinnerPattern = backgroundSpinnerPattern;
    this.backgroundSpinnerRepeat = backgroundSpinnerRepeat;
    this.collectionDays = collectionDays;
    this.collectionTimes = collectionTimes;
    this.collectionWeekdays = collectionWeekdays;
    this.dateEndField = dateEndField;
    this.dateEndLl = dateEndLl;
    this.dateStartField = dateStartField;
    this.dateStartLl = dateStartLl;
    this.descriptionActivity = descriptionActivity;
    this.iconActivity = iconActivity;
    this.nameActivity = nameActivity;
    this.repeatUnit = repeatUnit;
    this.rlDateField = rlDateField;
    this.scrollView = scrollView;
    this.spinnerCant = spinnerCant;
    this.spinnerPattern = spinnerPattern;
    this.typeCard = typeCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, typed as ConstraintLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityPlanPatientDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanPatientDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the layout root itself; parent, when present,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_plan_patient_details, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind then throws, the root is already inside parent; a null parent
      // makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanPatientDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each lookup overwrites id before testing, so a break leaves id naming exactly the view that
    // was not found.
    missingId: {
      id = R.id.active_end;
      CheckBox activeEnd = ViewBindings.findChildViewById(rootView, id);
      if (activeEnd == null) {
        break missingId;
      }

      id = R.id.background_spinner_pattern;
      LinearLayout backgroundSpinnerPattern = ViewBindings.findChildViewById(rootView, id);
      if (backgroundSpinnerPattern == null) {
        break missingId;
      }

      id = R.id.background_spinner_repeat;
      LinearLayout backgroundSpinnerRepeat = ViewBindings.findChildViewById(rootView, id);
      if (backgroundSpinnerRepeat == null) {
        break missingId;
      }

      id = R.id.collection_days;
      RecyclerView collectionDays = ViewBindings.findChildViewById(rootView, id);
      if (collectionDays == null) {
        break missingId;
      }

      id = R.id.collection_times;
      RecyclerView collectionTimes = ViewBindings.findChildViewById(rootView, id);
      if (collectionTimes == null) {
        break missingId;
      }

      id = R.id.collection_weekdays;
      RecyclerView collectionWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (collectionWeekdays == null) {
        break missingId;
      }

      id = R.id.date_end_field;
      TextView dateEndField = ViewBindings.findChildViewById(rootView, id);
      if (dateEndField == null) {
        break missingId;
      }

      id = R.id.date_end_ll;
      LinearLayout dateEndLl = ViewBindings.findChildViewById(rootView, id);
      if (dateEndLl == null) {
        break missingId;
      }

      id = R.id.date_start_field;
      TextView dateStartField = ViewBindings.findChildViewById(rootView, id);
      if (dateStartField == null) {
        break missingId;
      }

      id = R.id.date_start_ll;
      LinearLayout dateStartLl = ViewBindings.findChildViewById(rootView, id);
      if (dateStartLl == null) {
        break missingId;
      }

      id = R.id.description_activity;
      TextView descriptionActivity = ViewBindings.findChildViewById(rootView, id);
      if (descriptionActivity == null) {
        break missingId;
      }

      id = R.id.icon_activity;
      ImageView iconActivity = ViewBindings.findChildViewById(rootView, id);
      if (iconActivity == null) {
        break missingId;
      }

      id = R.id.name_activity;
      TextView nameActivity = ViewBindings.findChildViewById(rootView, id);
      if (nameActivity == null) {
        break missingId;
      }

      id = R.id.repeat_unit;
      TextView repeatUnit = ViewBindings.findChildViewById(rootView, id);
      if (repeatUnit == null) {
        break missingId;
      }

      id = R.id.rl_date_field;
      RelativeLayout rlDateField = ViewBindings.findChildViewById(rootView, id);
      if (rlDateField == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinner_cant;
      AppCompatSpinner spinnerCant = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCant == null) {
        break missingId;
      }

      id = R.id.spinner_pattern;
      AppCompatSpinner spinnerPattern = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPattern == null) {
        break missingId;
      }

      // Example: if every view except type_card exists, all eighteen earlier checks pass. The
      // break fires here and the message names type_card.
      id = R.id.type_card;
      CardView typeCard = ViewBindings.findChildViewById(rootView, id);
      if (typeCard == null) {
        break missingId;
      }

      // Casting to ConstraintLayout means bind works only for a root of that type; any other root
      // type throws ClassCastException, even after all lookups pass.
      return new ActivityPlanPatientDetailsBinding((ConstraintLayout) rootView, activeEnd,
          backgroundSpinnerPattern, backgroundSpinnerRepeat, collectionDays, collectionTimes,
          collectionWeekdays, dateEndField, dateEndLl, dateStartField, dateStartLl,
          descriptionActivity, iconActivity, nameActivity, repeatUnit, rlDateField, scrollView,
          spinnerCant, spinnerPattern, typeCard);
    }
    // getResourceName turns the numeric id into the package:id/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
