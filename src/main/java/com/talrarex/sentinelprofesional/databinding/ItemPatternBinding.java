/*
 * Gives typed access to the item_pattern layout. inflate builds the tree and hands its root to
 * bind. bind requires one child, name_pattern, and throws with its name if it is absent.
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
 * Holds the views of one item_pattern cell. The root itself is root_container, exposed both as root
 * and as rootContainer.
 */
public final class ItemPatternBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView namePattern;

  @NonNull
  public final LinearLayout rootContainer;

  private ItemPatternBinding(@NonNull LinearLayout rootView, @NonNull TextView namePattern,
      @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.namePattern = namePattern;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatternBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root takes no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pattern, parent, false);
    if (attachToParent) {
      // Attaching happens here, not in inflate, so root is always the item layout itself. A null
      // parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatternBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name_pattern;
      TextView namePattern = ViewBindings.findChildViewById(rootView, id);
      if (namePattern == null) {
        break missingId;
      }

      // No lookup is needed here because the root is cast directly. The cast fails with
      // ClassCastException if the layout's top element is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ItemPatternBinding((LinearLayout) rootView, namePattern, rootContainer);
    }
    // Only reachable when name_pattern is missing, so id still holds that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
