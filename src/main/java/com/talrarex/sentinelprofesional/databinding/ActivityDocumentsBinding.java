/*
 * Binds five children of the documents layout, among them a plain View, a ProgressBar and a
 * RecyclerView, to typed final fields on one ConstraintLayout root. inflate delegates to bind
 * after any attaching, and bind checks dark_view, empty_view, loading, loading_text and
 * recycler_documents in that order. The private constructor runs only when all five resolve, so no
 * field is null once an instance exists.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrarex.sentinelprofesional.R;

/**
 * Binds R.layout.activity_documents, which holds the documents list, its empty text and the download overlay.
 */
public final class ActivityDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View because that is the type bind looks it up as; callers get only View
   * methods from it unless they cast.
   */
  @NonNull
  public final View darkView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final RecyclerView recyclerDocuments;

  private ActivityDocumentsBinding(@NonNull ConstraintLayout rootView, @NonNull View darkView, @NonNull TextView emptyView, @NonNull ProgressBar loading, @NonNull TextView loadingText, @NonNull RecyclerView recyclerDocuments) {
    this.rootView = rootView;
    this.darkView = darkView;
    this.emptyView = emptyView;
    this.loading = loading;
    this.loadingText = loadingText;
    this.recyclerDocuments = recyclerDocuments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Attaching happens only through the
    // addView below, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentsBinding bind(@NonNull View rootView) {
    int id;
    // If all five views are missing, the break happens at dark_view, so that id is reported and
    // the later lookups never run.
    missingId: {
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

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.recycler_documents;
      RecyclerView recyclerDocuments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDocuments == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a different root type throws ClassCastException.
      return new ActivityDocumentsBinding((ConstraintLayout) rootView, darkView, emptyView, loading, loadingText, recyclerDocuments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
