/*
 * Binds the group row layout. inflate builds the row, and bind finds the icon, name, count text
 * and count background by id, stopping at the first one that is absent. When all are present, the
 * private constructor stores them with the ConstraintLayout root. The count text and its
 * background are held as separate references, so each can be changed on its own.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

/**
 * Holds the views of one item_activity_group row: icon, name and the count badge.
 */
public final class ItemActivityGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under count_background satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View countBackground;

  @NonNull
  public final TextView countGroup;

  @NonNull
  public final ImageView iconGroup;

  @NonNull
  public final TextView nameGroup;

  private ItemActivityGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull View countBackground, @NonNull TextView countGroup, @NonNull ImageView iconGroup,
      @NonNull TextView nameGroup) {
    this.rootView = rootView;
    this.countBackground = countBackground;
    this.countGroup = countGroup;
    this.iconGroup = iconGroup;
    this.nameGroup = nameGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the row itself. The parent, if any, only supplies layout
    // params, and attachment follows below when requested.
    View root = inflater.inflate(R.layout.item_activity_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityGroupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run count_background, count_group, icon_group, name_group, and id is updated before
    // each. A miss exits here with the failing id: if only name_group is missing, it is reported
    // after the other three succeed.
    missingId: {
      id = R.id.count_background;
      View countBackground = ViewBindings.findChildViewById(rootView, id);
      if (countBackground == null) {
        break missingId;
      }

      id = R.id.count_group;
      // Must be a TextView; a view of an incompatible class under count_group throws
      // ClassCastException at this assignment.
      TextView countGroup = ViewBindings.findChildViewById(rootView, id);
      if (countGroup == null) {
        break missingId;
      }

      id = R.id.icon_group;
      ImageView iconGroup = ViewBindings.findChildViewById(rootView, id);
      if (iconGroup == null) {
        break missingId;
      }

      id = R.id.name_group;
      TextView nameGroup = ViewBindings.findChildViewById(rootView, id);
      if (nameGroup == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ItemActivityGroupBinding((ConstraintLayout) rootView, countBackground, countGroup,
          iconGroup, nameGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException whose message ends with the resource name, such as
    // id/icon_group.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
