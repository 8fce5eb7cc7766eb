/*
 * Binds the clinical history bottom sheet layout: a ConstraintLayout root holding an
 * AppCompatTextView named optionHistory and a plain View named viewLine. inflate builds the layout
 * and passes its root to bind, and bind can also be used on an existing root. bind finds both
 * children in order or throws NullPointerException naming the first absent id, so a returned
 * instance never holds null views.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

public final class BottomSheetClinicalHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView optionHistory;

  /**
   * Declared as plain View, so any widget class with id view_line is accepted.
   */
  @NonNull
  public final View viewLine;

  private BottomSheetClinicalHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView optionHistory, @NonNull View viewLine) {
    this.rootView = rootView;
    this.optionHistory = optionHistory;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetClinicalHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetClinicalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done separately, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_clinical_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetClinicalHistoryBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return below and falls to the error path; id still names whichever lookup
    // failed, option_history first, then view_line.
    missingId: {
      id = R.id.option_history;
      AppCompatTextView optionHistory = ViewBindings.findChildViewById(rootView, id);
      if (optionHistory == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Cast to ConstraintLayout only after both lookups succeeded; a root of another type throws
      // ClassCastException.
      return new BottomSheetClinicalHistoryBinding((ConstraintLayout) rootView, optionHistory,
          viewLine);
    }
    // Gives the package-qualified name, such as "<package>:id/view_line", which the exception
    // message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
