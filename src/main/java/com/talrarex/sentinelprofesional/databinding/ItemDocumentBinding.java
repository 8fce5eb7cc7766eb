/*
 * Binds the item_document row: a LinearLayout root with four text views for description, name,
 * upload_by and upload_time, held in final fields. Construction runs through bind, reached either
 * directly or via an inflate overload. bind fails with a NullPointerException naming the first id
 * it cannot find.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrarex.sentinelprofesional.R;

/**
 * Binds R.layout.item_document, which holds one document row.
 */
public final class ItemDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView uploadBy;

  @NonNull
  public final TextView uploadTime;

  /**
   * Private; only bind creates instances, after all four views have been found.
   */
  private ItemDocumentBinding(@NonNull LinearLayout rootView, @NonNull TextView description, @NonNull TextView name, @NonNull TextView uploadBy, @NonNull TextView uploadTime) {
    this.rootView = rootView;
    this.description = description;
    this.name = name;
    this.uploadBy = uploadBy;
    this.uploadTime = uploadTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, possibly null, supplies layout params only; attaching is left to the addView
    // call below.
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run description, name, upload_by, upload_time. id tracks the current one so the
    // error path can name it.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.upload_by;
      TextView uploadBy = ViewBindings.findChildViewById(rootView, id);
      if (uploadBy == null) {
        break missingId;
      }

      id = R.id.upload_time;
      TextView uploadTime = ViewBindings.findChildViewById(rootView, id);
      if (uploadTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind only accepts views whose root has that type.
      return new ItemDocumentBinding((LinearLayout) rootView, description, name, uploadBy, uploadTime);
    }
    // Example: if upload_time alone is missing, the first three lookups pass and the message names
    // upload_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
