/*
 * Holds the two text views of an activity row. inflate builds the row from the layout and hands
 * its root to bind, which requires both texts and keeps them with the LinearLayout root. Keeping
 * the found views in fields means updating the row needs no further lookups by id.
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
 * Holds the views of one item_activity row: the activity name and its code.
 */
public final class ItemActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeActivity;

  @NonNull
  public final TextView nameActivity;

  private ItemActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView codeActivity,
      @NonNull TextView nameActivity) {
    this.rootView = rootView;
    this.codeActivity = codeActivity;
    this.nameActivity = nameActivity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attachToRoot false keeps root as the row's own
    // LinearLayout.
    View root = inflater.inflate(R.layout.item_activity, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityBinding bind(@NonNull View rootView) {
    int id;
    // code_activity is checked before name_activity. Because id is set before each lookup, the
    // first absent view is the one reported.
    missingId: {
      id = R.id.code_activity;
      TextView codeActivity = ViewBindings.findChildViewById(rootView, id);
      if (codeActivity == null) {
        break missingId;
      }

      id = R.id.name_activity;
      TextView nameActivity = ViewBindings.findChildViewById(rootView, id);
      if (nameActivity == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ItemActivityBinding((LinearLayout) rootView, codeActivity, nameActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A row without name_activity, for example, yields a message ending in id/name_activity.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
