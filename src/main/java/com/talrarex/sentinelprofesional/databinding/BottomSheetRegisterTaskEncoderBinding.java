/*
 * Binds the encoder picker bottom sheet layout: a ConstraintLayout root with a SearchView, a
 * RecyclerView, a TextView named emptyView and a plain View named viewLine. inflate builds the
 * layout and hands its root to bind, and bind can also be called on an existing root. bind looks
 * up the four children in order and returns a binding with every field set. Otherwise it throws
 * NullPointerException naming the first id it could not find.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

public final class BottomSheetRegisterTaskEncoderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerEncoderTypes;

  /**
   * This is the AppCompat SearchView, not android.widget.SearchView; the two are separate classes.
   */
  @NonNull
  public final SearchView searchBar;

  /**
   * Declared as plain View, so a widget of any class under view_line is accepted.
   */
  @NonNull
  public final View viewLine;

  private BottomSheetRegisterTaskEncoderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyView, @NonNull RecyclerView recyclerEncoderTypes,
      @NonNull SearchView searchBar, @NonNull View viewLine) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerEncoderTypes = recyclerEncoderTypes;
    this.searchBar = searchBar;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRegisterTaskEncoderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetRegisterTaskEncoderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching is done below, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_register_task_encoder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRegisterTaskEncoderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the error path can name the one that failed.
    int id;
    missingId: {
      // The order is empty_view, recycler_encoder_types, search_bar, view_line; when several are
      // missing, the earliest in this order is reported.
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_encoder_types;
      RecyclerView recyclerEncoderTypes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEncoderTypes == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // The generic result is cast to the AppCompat SearchView on assignment, so a platform
      // SearchView under search_bar makes bind throw ClassCastException here rather than
      // returning.
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root of a type other than ConstraintLayout
      // throws ClassCastException at this cast.
      return new BottomSheetRegisterTaskEncoderBinding((ConstraintLayout) rootView, emptyView,
          recyclerEncoderTypes, searchBar, viewLine);
    }
    // getResourceName gives the package-qualified name, for example "<package>:id/search_bar" when
    // only the search view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
