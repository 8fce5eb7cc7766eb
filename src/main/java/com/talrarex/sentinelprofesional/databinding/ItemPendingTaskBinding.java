/*
 * Maps the item_pending_task card to typed fields. inflate produces the view tree, and bind checks
 * seven child IDs in turn. It then builds the binding from the found views plus the root, or
 * throws with the first absent ID. The card root is exposed twice, through getRoot and the
 * cardview field, which hold the same object.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.TimeDetailsView;

/**
 * Binds R.layout.item_pending_task, which holds one pending task card of the dashboard.
 */
public final class ItemPendingTaskBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView avatarUser;

  @NonNull
  public final ImageButton btnOptions;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final TextView centerLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView nameUser;

  /**
   * Custom view type. bind requires the view with ID time_details to be this class, or the
   * assignment fails with ClassCastException.
   */
  @NonNull
  public final TimeDetailsView timeDetails;

  @NonNull
  public final TextView title;

  private ItemPendingTaskBinding(@NonNull CardView rootView, @NonNull ImageView avatarUser, @NonNull ImageButton btnOptions, @NonNull CardView cardview, @NonNull TextView centerLabel, @NonNull ImageView icon, @NonNull TextView nameUser, @NonNull TimeDetailsView timeDetails, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatarUser = avatarUser;
    this.btnOptions = btnOptions;
    this.cardview = cardview;
    this.centerLabel = centerLabel;
    this.icon = icon;
    this.nameUser = nameUser;
    this.timeDetails = timeDetails;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPendingTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPendingTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while keeping
    // the card as the returned root.
    View root = inflater.inflate(R.layout.item_pending_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPendingTaskBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the exception reports the first missing one in the
    // order avatar_user, btn_options, center_label, icon, name_user, time_details, title. For
    // example, if only icon and title are absent, icon is named.
    missingId: {
      id = R.id.avatar_user;
      ImageView avatarUser = ViewBindings.findChildViewById(rootView, id);
      if (avatarUser == null) {
        break missingId;
      }

      id = R.id.btn_options;
      ImageButton btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.center_label;
      TextView centerLabel = ViewBindings.findChildViewById(rootView, id);
      if (centerLabel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name_user;
      TextView nameUser = ViewBindings.findChildViewById(rootView, id);
      if (nameUser == null) {
        break missingId;
      }

      id = R.id.time_details;
      TimeDetailsView timeDetails = ViewBindings.findChildViewById(rootView, id);
      if (timeDetails == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // cardview needs no lookup because it is the root cast to CardView. It is therefore the same
      // instance as rootView, and the cast fails if the root element is not a CardView.
      CardView cardview = (CardView) rootView;

      return new ItemPendingTaskBinding((CardView) rootView, avatarUser, btnOptions, cardview, centerLabel, icon, nameUser, timeDetails, title);
    }
    // Resolves the integer ID to its resource name so the message names the layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
