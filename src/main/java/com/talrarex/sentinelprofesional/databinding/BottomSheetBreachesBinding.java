/*
 * Binds the breaches bottom sheet layout: a ConstraintLayout root holding a ProgressBar, an
 * AppCompatTextView named optionReset and a plain View named viewLine. Instances come from
 * inflate, which inflates the layout and hands its root to bind, or from bind directly. bind
 * resolves the three children in order and returns a binding with all of them set. Otherwise it
 * throws NullPointerException naming the first id it could not find.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

public final class BottomSheetBreachesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AppCompatTextView optionReset;

  /**
   * Typed as plain View, so a widget of any class under view_line satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  private BottomSheetBreachesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loading, @NonNull AppCompatTextView optionReset,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.loading = loading;
    this.optionReset = optionReset;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBreachesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBreachesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_breaches, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBreachesBinding bind(@NonNull View rootView) {
    int id;
    // id holds the target of the current lookup, so after a break it names the absent view; with
    // loading present and option_reset missing, it holds R.id.option_reset.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.option_reset;
      // The generic result is cast to AppCompatTextView on assignment, so a view of an unrelated
      // class under option_reset makes bind throw ClassCastException.
      AppCompatTextView optionReset = ViewBindings.findChildViewById(rootView, id);
      if (optionReset == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new BottomSheetBreachesBinding((ConstraintLayout) rootView, loading, optionReset,
          viewLine);
    }
    // getResourceName turns that id into "<package>:id/option_reset" for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
