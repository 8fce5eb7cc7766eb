/*
 * Wraps one item_chs_activity_data row and exposes all nine children as final fields. Its
 * LinearLayout root holds a card, two images, several text views, a time details view and a nested
 * LinearLayout. Callers either inflate, optionally attaching to a parent, or bind an existing
 * view. Both routes end in bind, which resolves the ids one by one and throws a
 * NullPointerException naming the first absent id.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.talrarex.sentinelprofesional.views.TimeDetailsView;

/**
 * Holds the views of one item_chs_activity_data row: the group header and the activity card.
 */
public final class ItemChsActivityDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so the layout must define btn_options as a TextView or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final TextView btnOptions;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llAuxiliarData;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final TimeDetailsView timeDetails;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller, after confirming all nine views are non-null.
   */
  private ItemChsActivityDataBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOptions,
      @NonNull CardView cardview, @NonNull TextView description, @NonNull ImageView icon,
      @NonNull ImageView image, @NonNull LinearLayout llAuxiliarData, @NonNull TextView nameTitle,
      @NonNull TimeDetailsView timeDetails, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnOptions = btnOptions;
    this.cardview = cardview;
    this.description = description;
    this.icon = icon;
    this.image = image;
    this.llAuxiliarData = llAuxiliarData;
    this.nameTitle = nameTitle;
    this.timeDetails = timeDetails;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChsActivityDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the root then gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChsActivityDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params matching that ViewGroup type, but the
    // inflater itself never attaches it.
    View root = inflater.inflate(R.layout.item_chs_activity_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChsActivityDataBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the constructor's argument order. A missing view breaks out of the labelled
    // block with id still naming it.
    missingId: {
      id = R.id.btn_options;
      TextView btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.cardview;
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_auxiliar_data;
      LinearLayout llAuxiliarData = ViewBindings.findChildViewById(rootView, id);
      if (llAuxiliarData == null) {
        break missingId;
      }

      id = R.id.name_title;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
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

      // The root must be a LinearLayout; this cast is checked only after every child lookup has
      // succeeded.
      return new ItemChsActivityDataBinding((LinearLayout) rootView, btnOptions, cardview,
          description, icon, image, llAuxiliarData, nameTitle, timeDetails, title);
    }
    // Example: if only ll_auxiliar_data is absent, the five earlier lookups pass and the break
    // fires there. The exception text then ends with that entry's id/ll_auxiliar_data resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
