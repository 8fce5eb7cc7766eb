/*
 * Binds one inflated screen layout to typed references, so callers can reach its many edit fields,
 * labels, containers and one list without looking views up themselves. Control enters through
 * either inflate overload, which inflates the layout and hands its root to bind, or directly
 * through bind with a root that is already inflated. bind resolves every required view by id in a
 * fixed order, stops at the first one it cannot find and throws, and otherwise passes all of them
 * to the private constructor. The resulting object holds only final references, so it never
 * changes after construction and shares no other state.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

/**
 * An instance exists only when every view bind asks for was found, so each public field is
 * non-null for the whole life of the object. The constructor is private, so inflate and bind are
 * the only ways to get one.
 */
public final class ActivityPatientAdditionalDataBinding implements ViewBinding {
  /**
   * Holds the view given to bind after its cast to ConstraintLayout; getRoot hands it out, and no
   * public field points to the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other view fields, this is public and final: callers read and change the widget
   * through it, but the reference itself cannot be replaced. Most input widgets come as an
   * EditText named with Field and a TextView named with Label, bound from ids ending in _field and
   * _label.
   */
  @NonNull
  public final EditText aboBloodTypeField;

  /**
   * Bound from id aboBloodType_label; it is the label half of the pair with aboBloodTypeField.
   */
  @NonNull
  public final TextView aboBloodTypeLabel;

  /**
   * This class never reads or writes the text of any field; it only exposes the widget, so callers
   * load and save the values.
   */
  @NonNull
  public final EditText addressField;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final EditText birthplaceField;

  @NonNull
  public final TextView birthplaceLabel;

  /**
   * Unlike the other names in its group, this one is a TextView bound from the bare id
   * citizenshipComments. Its EditText partner below comes from citizenshipComments_field.
   */
  @NonNull
  public final TextView citizenshipComments;

  @NonNull
  public final EditText citizenshipCommentsField;

  @NonNull
  public final EditText citizenshipField;

  @NonNull
  public final TextView citizenshipLabel;

  @NonNull
  public final EditText cityField;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final EditText commentsField;

  @NonNull
  public final TextView commentsLabel;

  @NonNull
  public final EditText comunityField;

  @NonNull
  public final TextView comunityLabel;

  @NonNull
  public final EditText countryField;

  @NonNull
  public final TextView countryLabel;

  /**
   * Fields ending in DateTimeField or FromDateField are plain EditText here. This class applies no
   * date format or input type, so any such rule lives in the layout or in callers.
   */
  @NonNull
  public final EditText deathDateTimeField;

  @NonNull
  public final TextView deathDateTimeLabel;

  @NonNull
  public final EditText deathPolicyField;

  @NonNull
  public final TextView deathPolicyLabel;

  @NonNull
  public final EditText deathPolicyNumberField;

  @NonNull
  public final TextView deathPolicyNumberLabel;

  @NonNull
  public final EditText deathReasonField;

  @NonNull
  public final TextView deathReasonLabel;

  @NonNull
  public final EditText degreeOfDependencyField;

  @NonNull
  public final TextView degreeOfDependencyLabel;

  @NonNull
  public final EditText educationLevelField;

  @NonNull
  public final TextView educationLevelLabel;

  /**
   * Bound from id empty_view. Apart from the three title views, this is the only TextView here
   * with no Field or Label partner.
   */
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final EditText fathersNameField;

  @NonNull
  public final TextView fathersNameLabel;

  @NonNull
  public final EditText incapabilityCommentField;

  @NonNull
  public final TextView incapabilityCommentLabel;

  /**
   * One of three EditText widgets that share the incapability prefix (plain, FromDate and
   * Comment), each with its own label; internment and socialSecuriyConcert follow the same shape
   * further down.
   */
  @NonNull
  public final EditText incapabilityField;

  @NonNull
  public final EditText incapabilityFromDateField;

  @NonNull
  public final TextView incapabilityFromDateLabel;

  @NonNull
  public final TextView incapabilityLabel;

  @NonNull
  public final EditText insurerField;

  @NonNull
  public final TextView insurerLabel;

  @NonNull
  public final EditText internmentCommentField;

  @NonNull
  public final TextView internmentCommentLabel;

  @NonNull
  public final EditText internmentField;

  @NonNull
  public final EditText internmentFromDateField;

  @NonNull
  public final TextView internmentFromDateLabel;

  @NonNull
  public final TextView internmentLabel;

  @NonNull
  public final EditText languageField;

  @NonNull
  public final TextView languageLabel;

  @NonNull
  public final EditText lastAdmissionDateTimeField;

  @NonNull
  public final TextView lastAdmissionDateTimeLabel;

  @NonNull
  public final EditText lastEvaluationDependencyField;

  @NonNull
  public final TextView lastEvaluationDependencyLabel;

  @NonNull
  public final EditText maritalStatusField;

  @NonNull
  public final TextView maritalStatusLabel;

  @NonNull
  public final EditText mothersNameField;

  @NonNull
  public final TextView mothersNameLabel;

  @NonNull
  public final EditText nssNumberField;

  @NonNull
  public final TextView nssNumberLabel;

  @NonNull
  public final EditText policyNumberField;

  @NonNull
  public final TextView policyNumberLabel;

  @NonNull
  public final EditText provinceField;

  @NonNull
  public final TextView provinceLabel;

  /**
   * The only list widget in the binding. The binding attaches nothing to it, so whatever fills it
   * with rows is set up by callers.
   */
  @NonNull
  public final RecyclerView recyclerRefPhysicians;

  @NonNull
  public final EditText religiouspreferenceField;

  @NonNull
  public final TextView religiouspreferenceLabel;

  @NonNull
  public final EditText rhFactorField;

  @NonNull
  public final TextView rhFactorLabel;

  /**
   * A container of type RelativeLayout bound from id rl_address. This class fixes only its type
   * and id, not which views it holds.
   */
  @NonNull
  public final RelativeLayout rlAddress;

  /**
   * Despite its name, this is not the binding's root. It is a RelativeLayout found below rootView
   * under id root_container, while getRoot returns the ConstraintLayout.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Field names here follow the ids they are bound from, such as
   * socialSecuriyConcertComment_field. Renaming one therefore means changing the layout id and
   * every caller together.
   */
  @NonNull
  public final EditText socialSecuriyConcertCommentField;

  @NonNull
  public final TextView socialSecuriyConcertCommentLabel;

  @NonNull
  public final EditText socialSecuriyConcertField;

  @NonNull
  public final EditText socialSecuriyConcertFromDateField;

  @NonNull
  public final TextView socialSecuriyConcertFromDateLabel;

  @NonNull
  public final TextView socialSecuriyConcertLabel;

  /**
   * One of three title TextViews that have no matching field; they are bound from ids
   * title_conditions, title_doctors and title_last_address.
   */
  @NonNull
  public final TextView titleConditions;

  @NonNull
  public final TextView titleDoctors;

  @NonNull
  public final TextView titleLastAddress;

  /**
   * zip_field and zip_label are also the last two ids bind checks, so a missing zip view is
   * reported only after every other lookup has passed.
   */
  @NonNull
  public final EditText zipField;

  @NonNull
  public final TextView zipLabel;

  private ActivityPatientAdditionalDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText aboBloodTypeField, @NonNull TextView aboBloodTypeLabel,
      @NonNull EditText addressField, @NonNull TextView addressLabel,
      @NonNull EditText birthplaceField, @NonNull TextView birthplaceLabel,
      @NonNull TextView citizenshipComments, @NonNull EditText citizenshipCommentsField,
      @NonNull EditText citizenshipField, @NonNull TextView citizenshipLabel,
      @NonNull EditText cityField, @NonNull TextView cityLabel, @NonNull EditText commentsField,
      @NonNull TextView commentsLabel, @NonNull EditText comunityField,
      @NonNull TextView comunityLabel, @NonNull EditText countryField,
      @NonNull TextView countryLabel, @NonNull EditText deathDateTimeField,
      @NonNull TextView deathDateTimeLabel, @NonNull EditText deathPolicyField,
      @NonNull TextView deathPolicyLabel, @NonNull EditText deathPolicyNumberField,
      @NonNull TextView deathPolicyNumberLabel, @NonNull EditText deathReasonField,
      @NonNull TextView deathReasonLabel, @NonNull EditText degreeOfDependencyField,
      @NonNull TextView degreeOfDependencyLabel, @NonNull EditText educationLevelField,
      @NonNull TextView educationLevelLabel, @NonNull TextView emptyView,
      @NonNull EditText fathersNameField, @NonNull TextView fathersNameLabel,
      @NonNull EditText incapabilityCommentField, @NonNull TextView incapabilityCommentLabel,
      @NonNull EditText incapabilityField, @NonNull EditText incapabilityFromDateField,
      @NonNull TextView incapabilityFromDateLabel, @NonNull TextView incapabilityLabel,
      @NonNull EditText insurerField, @NonNull TextView insurerLabel,
      @NonNull EditText internmentCommentField, @NonNull TextView internmentCommentLabel,
      @NonNull EditText internmentField, @NonNull EditText internmentFromDateField,
      @NonNull TextView internmentFromDateLabel, @NonNull TextView internmentLabel,
      @NonNull EditText languageField, @NonNull TextView languageLabel,
      @NonNull EditText lastAdmissionDateTimeField,
      @NonNull TextView lastAdmissionDateTimeLabel,
      @NonNull EditText lastEvaluationDependencyField,
      @NonNull TextView lastEvaluationDependencyLabel, @NonNull EditText maritalStatusField,
      @NonNull TextView maritalStatusLabel, @NonNull EditText mothersNameField,
      @NonNull TextView mothersNameLabel, @NonNull EditText nssNumberField,
      @NonNull TextView nssNumberLabel, @NonNull EditText policyNumberField,
      @NonNull TextView policyNumberLabel, @NonNull EditText provinceField,
      @NonNull TextView provinceLabel, @NonNull RecyclerView recyclerRefPhysicians,
      @NonNull EditText religiouspreferenceField, @NonNull TextView religiouspreferenceLabel,
      @NonNull EditText rhFactorField, @NonNull TextView rhFactorLabel,
      @NonNull RelativeLayout rlAddress, @NonNull RelativeLayout rootContainer,
      @NonNull EditText socialSecuriyConcertCommentField,
      @NonNull TextView socialSecuriyConcertCommentLabel,
      @NonNull EditText socialSecuriyConcertField,
      @NonNull EditText socialSecuriyConcertFromDateField,
      @NonNull TextView socialSecuriyConcertFromDateLabel,
      @NonNull TextView socialSecuriyConcertLabel, @NonNull TextView titleConditions,
      @NonNull TextView titleDoctors, @NonNull TextView titleLastAddress,
      @NonNull EditText zipField, @NonNull TextView zipLabel) {
    // Plain assignments in parameter order. None depends on another, so reordering them changes
    // nothing.
    this.rootView = rootView;
    this.aboBloodTypeField = aboBloodTypeField;
    this.aboBloodTypeLabel = aboBloodTypeLabel;
    this.addressField = addressField;
    this.addressLabel = addressLabel;
    this.birthplaceField = birthplaceField;
    this.birthplaceLabel = birthplaceLabel;
    this.citizenshipComments = citizenshipComments;
    this.citizenshipCommentsField = citizenshipCommentsField;
    this.citizenshipField = citizenshipField;
    this.citizenshipLabel = citizenshipLabel;
    this.cityField = cityField;
    this.cityLabel = cityLabel;
    this.commentsField = commentsField;
    this.commentsLabel = commentsLabel;
    this.comunityField = comunityField;
    this.comunityLabel = comunityLabel;
    this.countryField = countryField;
    this.countryLabel = countryLabel;
    this.deathDateTimeField = deathDateTimeField;
    this.deathDateTimeLabel = deathDateTimeLabel;
    this.deathPolicyField = deathPolicyField;
    this.deathPolicyLabel = deathPolicyLabel;
    this.deathPolicyNumberField = deathPolicyNumberField;
    this.deathPolicyNumberLabel = deathPolicyNumberLabel;
    this.deathReasonField = deathReasonField;
    this.deathReasonLabel = deathReasonLabel;
    this.degreeOfDependencyField = degreeOfDependencyField;
    this.degreeOfDependencyLabel = degreeOfDependencyLabel;
    this.educationLevelField = educationLevelField;
    this.educationLevelLabel = educationLevelLabel;
    this.emptyView = emptyView;
    this.fathersNameField = fathersNameField;
    this.fathersNameLabel = fathersNameLabel;
    this.incapabilityCommentField = incapabilityCommentField;
    this.incapabilityCommentLabel = incapabilityCommentLabel;
    this.incapabilityField = incapabilityField;
    this.incapabilityFromDateField = incapabilityFromDateField;
    this.incapabilityFromDateLabel = incapabilityFromDateLabel;
    this.incapabilityLabel = incapabilityLabel;
    this.insurerField = insurerField;
    this.insurerLabel = insurerLabel;
    this.internmentCommentField = internmentCommentField;
    this.internmentCommentLabel = internmentCommentLabel;
    this.internmentField = internmentField;
    this.internmentFromDateField = internmentFromDateField;
    this.internmentFromDateLabel = internmentFromDateLabel;
    this.internmentLabel = internmentLabel;
    this.languageField = languageField;
    this.languageLabel = languageLabel;
    this.lastAdmissionDateTimeField = lastAdmissionDateTimeField;
    this.lastAdmissionDateTimeLabel = lastAdmissionDateTimeLabel;
    this.lastEvaluationDependencyField = lastEvaluationDependencyField;
    this.lastEvaluationDependencyLabel = lastEvaluationDependencyLabel;
    this.maritalStatusField = maritalStatusField;
    this.maritalStatusLabel = maritalStatusLabel;
    this.mothersNameField = mothersNameField;
    this.mothersNameLabel = mothersNameLabel;
    this.nssNumberField = nssNumberField;
    this.nssNumberLabel = nssNumberLabel;
    this.policyNumberField = policyNumberField;
    this.policyNumberLabel = policyNumberLabel;
    this.provinceField = provinceField;
    this.provinceLabel = provinceLabel;
    this.recyclerRefPhysicians = recyclerRefPhysicians;
    this.religiouspreferenceField = religiouspreferenceField;
    this.religiouspreferenceLabel = religiouspreferenceLabel;
    this.rhFactorField = rhFactorField;
    this.rhFactorLabel = rhFactorLabel;
    this.rlAddress = rlAddress;
    this.rootContainer = rootContainer;
    this.socialSecuriyConcertCommentField = socialSecuriyConcertCommentField;
    this.socialSecuriyConcertCommentLabel = socialSecuriyConcertCommentLabel;
    this.socialSecuriyConcertField = socialSecuriyConcertField;
    this.socialSecuriyConcertFromDateField = socialSecuriyConcertFromDateField;
    this.socialSecuriyConcertFromDateLabel = socialSecuriyConcertFromDateLabel;
    this.socialSecuriyConcertLabel = socialSecuriyConcertLabel;
    this.titleConditions = titleConditions;
    this.titleDoctors = titleDoctors;
    this.titleLastAddress = titleLastAddress;
    this.zipField = zipField;
    this.zipLabel = zipLabel;
  }

  /**
   * Returns the same object that was passed to bind, now typed as ConstraintLayout; an activity
   * can hand it straight to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container. The caller must add the returned root to its own view hierarchy.
   */
  @NonNull
  public static ActivityPatientAdditionalDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it supplies layout parameters for the root even if attachToParent is
   * false. When attachToParent is true, the root is also added to that parent before any lookup.
   */
  @NonNull
  public static ActivityPatientAdditionalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here whatever attachToParent says. With true, LayoutInflater.inflate would
    // return the parent instead of the inflated root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.activity_patient_additional_data, parent, false);
    // attachToParent true with a null parent throws NullPointerException on the next line, so a
    // parent is required whenever attachment is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so if a required view is missing, the exception is thrown while
    // the root is already inside the parent.
    return bind(root);
  }

  /**
   * Accepts any View, but yields a binding only for a ConstraintLayout root whose descendants
   * carry every required id; ViewBindings.findChildViewById searches inside rootView rather than
   * matching rootView itself. Each found view is cast to its declared type at the assignment, so a
   * view of the wrong class under a valid id throws ClassCastException instead of the missing-id
   * error.
   */
  @NonNull
  public static ActivityPatientAdditionalDataBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // A labeled block: every failed check breaks out of it, with id still naming the view that was
    // not found. The block ends in a return, so control reaches the code after it only through a
    // break.
    missingId: {
      // id is set before each lookup, not after, so at a break it holds the id that failed. For
      // example, if aboBloodType_field is missing, bind stops here with id equal to
      // R.id.aboBloodType_field and tries none of the later ids.
      id = R.id.aboBloodType_field;
      EditText aboBloodTypeField = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view with this id was found under rootView. Views already found are
      // dropped, so a failure never produces a partial binding.
      if (aboBloodTypeField == null) {
        break missingId;
      }

      id = R.id.aboBloodType_label;
      TextView aboBloodTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboBloodTypeLabel == null) {
        break missingId;
      }

      id = R.id.address_field;
      EditText addressField = ViewBindings.findChildViewById(rootView, id);
      if (addressField == null) {
        break missingId;
      }

      id = R.id.address_label;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.birthplace_field;
      EditText birthplaceField = ViewBindings.findChildViewById(rootView, id);
      if (birthplaceField == null) {
        break missingId;
      }

      id = R.id.birthplace_label;
      TextView birthplaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (birthplaceLabel == null) {
        break missingId;
      }

      // This lookup uses the bare id citizenshipComments and expects a TextView, while the next
      // one expects an EditText under citizenshipComments_field. A layout that swapped the two ids
      // would fail with ClassCastException, not with a missing-id error.
      id = R.id.citizenshipComments;
      TextView citizenshipComments = ViewBindings.findChildViewById(rootView, id);
      if (citizenshipComments == null) {
        break missingId;
      }

      id = R.id.citizenshipComments_field;
      EditText citizenshipCommentsField = ViewBindings.findChildViewById(rootView, id);
      if (citizenshipCommentsField == null) {
        break missingId;
      }

      id = R.id.citizenship_field;
      EditText citizenshipField = ViewBindings.findChildViewById(rootView, id);
      if (citizenshipField == null) {
        break missingId;
      }

      id = R.id.citizenship_label;
      TextView citizenshipLabel = ViewBindings.findChildViewById(rootView, id);
      if (citizenshipLabel == null) {
        break missingId;
      }

      id = R.id.city_field;
      EditText cityField = ViewBindings.findChildViewById(rootView, id);
      if (cityField == null) {
        break missingId;
      }

      id = R.id.city_label;
      TextView cityLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityLabel == null) {
        break missingId;
      }

      id = R.id.comments_field;
      EditText commentsField = ViewBindings.findChildViewById(rootView, id);
      if (commentsField == null) {
        break missingId;
      }

      id = R.id.comments_label;
      TextView commentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (commentsLabel == null) {
        break missingId;
      }

      id = R.id.comunity_field;
      EditText comunityField = ViewBindings.findChildViewById(rootView, id);
      if (comunityField == null) {
        break missingId;
      }

      id = R.id.comunity_label;
      TextView comunityLabel = ViewBindings.findChildViewById(rootView, id);
      if (comunityLabel == null) {
        break missingId;
      }

      id = R.id.country_field;
      EditText countryField = ViewBindings.findChildViewById(rootView, id);
      if (countryField == null) {
        break missingId;
      }

      id = R.id.country_label;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.deathDateTime_field;
      EditText deathDateTimeField = ViewBindings.findChildViewById(rootView, id);
      if (deathDateTimeField == null) {
        break missingId;
      }

      id = R.id.deathDateTime_label;
      TextView deathDateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (deathDateTimeLabel == null) {
        break missingId;
      }

      id = R.id.deathPolicy_field;
      EditText deathPolicyField = ViewBindings.findChildViewById(rootView, id);
      if (deathPolicyField == null) {
        break missingId;
      }

      id = R.id.deathPolicy_label;
      TextView deathPolicyLabel = ViewBindings.findChildViewById(rootView, id);
      if (deathPolicyLabel == null) {
        break missingId;
      }

      id = R.id.deathPolicyNumber_field;
      EditText deathPolicyNumberField = ViewBindings.findChildViewById(rootView, id);
      if (deathPolicyNumberField == null) {
        break missingId;
      }

      id = R.id.deathPolicyNumber_label;
      TextView deathPolicyNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (deathPolicyNumberLabel == null) {
        break missingId;
      }

      id = R.id.deathReason_field;
      EditText deathReasonField = ViewBindings.findChildViewById(rootView, id);
      if (deathReasonField == null) {
        break missingId;
      }

      id = R.id.deathReason_label;
      TextView deathReasonLabel = ViewBindings.findChildViewById(rootView, id);
      if (deathReasonLabel == null) {
        break missingId;
      }

      id = R.id.degreeOfDependency_field;
      EditText degreeOfDependencyField = ViewBindings.findChildViewById(rootView, id);
      if (degreeOfDependencyField == null) {
        break missingId;
      }

      id = R.id.degreeOfDependency_label;
      TextView degreeOfDependencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (degreeOfDependencyLabel == null) {
        break missingId;
      }

      id = R.id.educationLevel_field;
      EditText educationLevelField = ViewBindings.findChildViewById(rootView, id);
      if (educationLevelField == null) {
        break missingId;
      }

      id = R.id.educationLevel_label;
      TextView educationLevelLabel = ViewBindings.findChildViewById(rootView, id);
      if (educationLevelLabel == null) {
        break missingId;
      }

      // empty_view is as required as any input widget: a layout without it fails bind, even though
      // no other field here depends on it.
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fathersName_field;
      EditText fathersNameField = ViewBindings.findChildViewById(rootView, id);
      if (fathersNameField == null) {
        break missingId;
      }

      id = R.id.fathersName_label;
      TextView fathersNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fathersNameLabel == null) {
        break missingId;
      }

      id = R.id.incapabilityComment_field;
      EditText incapabilityCommentField = ViewBindings.findChildViewById(rootView, id);
      if (incapabilityCommentField == null) {
        break missingId;
      }

      id = R.id.incapabilityComment_label;
      TextView incapabilityCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (incapabilityCommentLabel == null) {
        break missingId;
      }

      // Checks follow the constructor's parameter order rather than grouping by prefix:
      // incapabilityComment_field and its label come before incapability_field, and
      // incapability_label comes last in the group. This order decides which id is reported when a
      // layout is missing several of them.
      id = R.id.incapability_field;
      EditText incapabilityField = ViewBindings.findChildViewById(rootView, id);
      if (incapabilityField == null) {
        break missingId;
      }

      id = R.id.incapabilityFromDate_field;
      EditText incapabilityFromDateField = ViewBindings.findChildViewById(rootView, id);
      if (incapabilityFromDateField == null) {
        break missingId;
      }

      id = R.id.incapabilityFromDate_label;
      TextView incapabilityFromDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (incapabilityFromDateLabel == null) {
        break missingId;
      }

      id = R.id.incapability_label;
      TextView incapabilityLabel = ViewBindings.findChildViewById(rootView, id);
      if (incapabilityLabel == null) {
        break missingId;
      }

      id = R.id.insurer_field;
      EditText insurerField = ViewBindings.findChildViewById(rootView, id);
      if (insurerField == null) {
        break missingId;
      }

      id = R.id.insurer_label;
      TextView insurerLabel = ViewBindings.findChildViewById(rootView, id);
      if (insurerLabel == null) {
        break missingId;
      }

      id = R.id.internmentComment_field;
      EditText internmentCommentField = ViewBindings.findChildViewById(rootView, id);
      if (internmentCommentField == null) {
        break missingId;
      }

      id = R.id.internmentComment_label;
      TextView internmentCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (internmentCommentLabel == null) {
        break missingId;
      }

      id = R.id.internment_field;
      EditText internmentField = ViewBindings.findChildViewById(rootView, id);
      if (internmentField == null) {
        break missingId;
      }

      id = R.id.internmentFromDate_field;
      EditText internmentFromDateField = ViewBindings.findChildViewById(rootView, id);
      if (internmentFromDateField == null) {
        break missingId;
      }

      id = R.id.internmentFromDate_label;
      TextView internmentFromDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (internmentFromDateLabel == null) {
        break missingId;
      }

      id = R.id.internment_label;
      TextView internmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (internmentLabel == null) {
        break missingId;
      }

      id = R.id.language_field;
      EditText languageField = ViewBindings.findChildViewById(rootView, id);
      if (languageField == null) {
        break missingId;
      }

      id = R.id.language_label;
      TextView languageLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageLabel == null) {
        break missingId;
      }

      id = R.id.lastAdmissionDateTime_field;
      EditText lastAdmissionDateTimeField = ViewBindings.findChildViewById(rootView, id);
      if (lastAdmissionDateTimeField == null) {
        break missingId;
      }

      id = R.id.lastAdmissionDateTime_label;
      TextView lastAdmissionDateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastAdmissionDateTimeLabel == null) {
        break missingId;
      }

      id = R.id.lastEvaluationDependency_field;
      EditText lastEvaluationDependencyField = ViewBindings.findChildViewById(rootView, id);
      if (lastEvaluationDependencyField == null) {
        break missingId;
      }

      id = R.id.lastEvaluationDependency_label;
      TextView lastEvaluationDependencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastEvaluationDependencyLabel == null) {
        break missingId;
      }

      id = R.id.maritalStatus_field;
      EditText maritalStatusField = ViewBindings.findChildViewById(rootView, id);
      if (maritalStatusField == null) {
        break missingId;
      }

      id = R.id.maritalStatus_label;
      TextView maritalStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (maritalStatusLabel == null) {
        break missingId;
      }

      id = R.id.mothersName_field;
      EditText mothersNameField = ViewBindings.findChildViewById(rootView, id);
      if (mothersNameField == null) {
        break missingId;
      }

      id = R.id.mothersName_label;
      TextView mothersNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (mothersNameLabel == null) {
        break missingId;
      }

      id = R.id.nssNumber_field;
      EditText nssNumberField = ViewBindings.findChildViewById(rootView, id);
      if (nssNumberField == null) {
        break missingId;
      }

      id = R.id.nssNumber_label;
      TextView nssNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (nssNumberLabel == null) {
        break missingId;
      }

      id = R.id.policyNumber_field;
      EditText policyNumberField = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberField == null) {
        break missingId;
      }

      id = R.id.policyNumber_label;
      TextView policyNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (policyNumberLabel == null) {
        break missingId;
      }

      id = R.id.province_field;
      EditText provinceField = ViewBindings.findChildViewById(rootView, id);
      if (provinceField == null) {
        break missingId;
      }

      id = R.id.province_label;
      TextView provinceLabel = ViewBindings.findChildViewById(rootView, id);
      if (provinceLabel == null) {
        break missingId;
      }

      // Expected to be a RecyclerView; any other view class with this id fails at the cast on this
      // line.
      id = R.id.recycler_ref_physicians;
      RecyclerView recyclerRefPhysicians = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRefPhysicians == null) {
        break missingId;
      }

      id = R.id.religiouspreference_field;
      EditText religiouspreferenceField = ViewBindings.findChildViewById(rootView, id);
      if (religiouspreferenceField == null) {
        break missingId;
      }

      id = R.id.religiouspreference_label;
      TextView religiouspreferenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (religiouspreferenceLabel == null) {
        break missingId;
      }

      id = R.id.rhFactor_field;
      EditText rhFactorField = ViewBindings.findChildViewById(rootView, id);
      if (rhFactorField == null) {
        break missingId;
      }

      id = R.id.rhFactor_label;
      TextView rhFactorLabel = ViewBindings.findChildViewById(rootView, id);
      if (rhFactorLabel == null) {
        break missingId;
      }

      // Containers are checked the same way as single widgets, and finding rl_address says nothing
      // about which views it holds.
      id = R.id.rl_address;
      RelativeLayout rlAddress = ViewBindings.findChildViewById(rootView, id);
      if (rlAddress == null) {
        break missingId;
      }

      // root_container is searched for inside rootView like every other id, so it is a descendant,
      // not the root passed in.
      id = R.id.root_container;
      RelativeLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.socialSecuriyConcertComment_field;
      EditText socialSecuriyConcertCommentField = ViewBindings.findChildViewById(rootView, id);
      if (socialSecuriyConcertCommentField == null) {
        break missingId;
      }

      id = R.id.socialSecuriyConcertComment_label;
      TextView socialSecuriyConcertCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (socialSecuriyConcertCommentLabel == null) {
        break missingId;
      }

      id = R.id.socialSecuriyConcert_field;
      EditText socialSecuriyConcertField = ViewBindings.findChildViewById(rootView, id);
      if (socialSecuriyConcertField == null) {
        break missingId;
      }

      id = R.id.socialSecuriyConcertFromDate_field;
      EditText socialSecuriyConcertFromDateField = ViewBindings.findChildViewById(rootView, id);
      if (socialSecuriyConcertFromDateField == null) {
        break missingId;
      }

      id = R.id.socialSecuriyConcertFromDate_label;
      TextView socialSecuriyConcertFromDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (socialSecuriyConcertFromDateLabel == null) {
        break missingId;
      }

      id = R.id.socialSecuriyConcert_label;
      TextView socialSecuriyConcertLabel = ViewBindings.findChildViewById(rootView, id);
      if (socialSecuriyConcertLabel == null) {
        break missingId;
      }

      // The three title lookups come in a row and, like the rest, each must succeed. A layout that
      // hides a title must still include it.
      id = R.id.title_conditions;
      TextView titleConditions = ViewBindings.findChildViewById(rootView, id);
      if (titleConditions == null) {
        break missingId;
      }

      id = R.id.title_doctors;
      TextView titleDoctors = ViewBindings.findChildViewById(rootView, id);
      if (titleDoctors == null) {
        break missingId;
      }

      id = R.id.title_last_address;
      TextView titleLastAddress = ViewBindings.findChildViewById(rootView, id);
      if (titleLastAddress == null) {
        break missingId;
      }

      id = R.id.zip_field;
      EditText zipField = ViewBindings.findChildViewById(rootView, id);
      if (zipField == null) {
        break missingId;
      }

      // The last required id; passing this check means all 81 lookups succeeded.
      id = R.id.zip_label;
      TextView zipLabel = ViewBindings.findChildViewById(rootView, id);
      if (zipLabel == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every lookup has passed, so a root of another
      // class throws ClassCastException rather than the missing-view error. The arguments follow
      // the constructor's parameter order exactly. Most share a type, so swapping two EditText or
      // two TextView arguments would still compile and would bind the wrong widget without any
      // error.
      return new ActivityPatientAdditionalDataBinding((ConstraintLayout) rootView, aboBloodTypeField,
          aboBloodTypeLabel, addressField, addressLabel, birthplaceField, birthplaceLabel,
          citizenshipComments, citizenshipCommentsField, citizenshipField, citizenshipLabel,
          cityField, cityLabel, commentsField, commentsLabel, comunityField, comunityLabel,
          countryField, countryLabel, deathDateTimeField, deathDateTimeLabel, deathPolicyField,
          deathPolicyLabel, deathPolicyNumberField, deathPolicyNumberLabel, deathReasonField,
          deathReasonLabel, degreeOfDependencyField, degreeOfDependencyLabel, educationLevelField,
          educationLevelLabel, emptyView, fathersNameField, fathersNameLabel,
          incapabilityCommentField, incapabilityCommentLabel, incapabilityField,
          incapabilityFromDateField, incapabilityFromDateLabel, incapabilityLabel, insurerField,
          insurerLabel, internmentCommentField, internmentCommentLabel, internmentField,
          internmentFromDateField, internmentFromDateLabel, internmentLabel, languageField,
          languageLabel, lastAdmissionDateTimeField, lastAdmissionDateTimeLabel,
          lastEvaluationDependencyField, lastEvaluationDependencyLabel, maritalStatusField,
          maritalStatusLabel, mothersNameField, mothersNameLabel, nssNumberField, nssNumberLabel,
          policyNumberField, policyNumberLabel, provinceField, provinceLabel, recyclerRefPhysicians,
          religiouspreferenceField, religiouspreferenceLabel, rhFactorField, rhFactorLabel,
          rlAddress, rootContainer, socialSecuriyConcertCommentField,
          socialSecuriyConcertCommentLabel, socialSecuriyConcertField,
          socialSecuriyConcertFromDateField, socialSecuriyConcertFromDateLabel,
          socialSecuriyConcertLabel, titleConditions, titleDoctors, titleLastAddress, zipField,
          zipLabel);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns it
    // into the full resource name (package, then id/, then the entry), so a missing zip_label
    // gives a message ending in id/zip_label. An id the resources cannot name would make this call
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure by throwing instead of returning null, which keeps bind's @NonNull
    // result. The message carries the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
