/*
 * Binds the activity_new_message layout: it inflates that layout, or takes a root that is already
 * inflated, and finds fifteen required child views by id under a ConstraintLayout root. The views
 * are held in public final fields. Both inflate overloads end in bind, and the constructor is
 * private and called only from bind. So every instance comes from bind, which either returns a
 * binding with all fields set or throws, naming the first id it could not find.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.PatientDataView;
import com.google.android.material.button.MaterialButton;

public final class ActivityNewMessageBinding implements ViewBinding {
  /**
   * The view passed to bind, exposed only through getRoot. bind casts it to ConstraintLayout, so
   * the top element of the layout must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonSave;

  /**
   * Declared as plain View, so bind accepts a view of any class under dark_view.
   */
  @NonNull
  public final View darkView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final EditText message;

  @NonNull
  public final LinearLayout messgeData;

  /**
   * A second ConstraintLayout, found by id under rootView and separate from it.
   */
  @NonNull
  public final ConstraintLayout patientRoot;

  /**
   * Typed as the app's PatientDataView, so the view under patient_view must be that class or a
   * subclass; any other class makes the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final PatientDataView patientView;

  @NonNull
  public final Spinner pickContact;

  @NonNull
  public final RecyclerView recyclerPatients;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final TextView sendToTitle;

  @NonNull
  public final EditText subject;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleMessageData;

  /**
   * Reached only after every lookup in bind has succeeded, so each public field is non-null for
   * the life of the binding. Several parameters share a type, so the argument order in bind has to
   * follow this list.
   */
  private ActivityNewMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonSave, @NonNull View darkView, @NonNull TextView emptyView,
      @NonNull ProgressBar loading, @NonNull EditText message, @NonNull LinearLayout messgeData,
      @NonNull ConstraintLayout patientRoot, @NonNull PatientDataView patientView,
      @NonNull Spinner pickContact, @NonNull RecyclerView recyclerPatients,
      @NonNull SearchView searchBar, @NonNull TextView sendToTitle, @NonNull EditText subject,
      @NonNull TextView title, @NonNull TextView titleMessageData) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.darkView = darkView;
    this.emptyView = emptyView;
    this.loading = loading;
    this.message = message;
    this.messgeData = messgeData;
    this.patientRoot = patientRoot;
    this.patientView = patientView;
    this.pickContact = pickContact;
    this.recyclerPatients = recyclerPatients;
    this.searchBar = searchBar;
    this.sendToTitle = sendToTitle;
    this.subject = subject;
    this.title = title;
    this.titleMessageData = titleMessageData;
  }

  /**
   * Returns the same view given to bind, typed as ConstraintLayout; after inflate, that is the
   * freshly inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller has to place it.
   */
  @NonNull
  public static ActivityNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false and attaching is done by hand below, so bind gets the layout's own root and not
    // the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.activity_new_message, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the id that failed. A full set returns from inside the block, so the throw runs only
    // on a miss.
    missingId: {
      // Checks run in alphabetical order of field name. If loading and subject are both absent,
      // the exception names loading, because its check comes first.
      id = R.id.button_save;
      // findChildViewById is generic, so a view of the wrong class under this id passes the null
      // check but fails the implicit cast with ClassCastException.
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.dark_view;
      View darkView = ViewBindings.findChildViewById(rootView, id);
      if (darkView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messge_data;
      LinearLayout messgeData = ViewBindings.findChildViewById(rootView, id);
      if (messgeData == null) {
        break missingId;
      }

      id = R.id.patient_root;
      ConstraintLayout patientRoot = ViewBindings.findChildViewById(rootView, id);
      if (patientRoot == null) {
        break missingId;
      }

      id = R.id.patient_view;
      PatientDataView patientView = ViewBindings.findChildViewById(rootView, id);
      if (patientView == null) {
        break missingId;
      }

      id = R.id.pick_contact;
      Spinner pickContact = ViewBindings.findChildViewById(rootView, id);
      if (pickContact == null) {
        break missingId;
      }

      id = R.id.recycler_patients;
      RecyclerView recyclerPatients = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPatients == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.send_to_title;
      TextView sendToTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendToTitle == null) {
        break missingId;
      }

      id = R.id.subject;
      EditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_message_data;
      TextView titleMessageData = ViewBindings.findChildViewById(rootView, id);
      if (titleMessageData == null) {
        break missingId;
      }

      // The cast runs only after all fifteen children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException instead of the missing-view message.
      return new ActivityNewMessageBinding((ConstraintLayout) rootView, buttonSave, darkView,
          emptyView, loading, message, messgeData, patientRoot, patientView, pickContact,
          recyclerPatients, searchBar, sendToTitle, subject, title, titleMessageData);
    }
    // Turns the numeric id into its full resource name, in the package:type/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // One missing child fails the whole binding; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
