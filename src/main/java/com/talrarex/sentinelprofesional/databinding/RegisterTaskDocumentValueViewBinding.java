/*
 * Binds the document value row's three views, the extension text, the label and the tappable
 * LinearLayout box, so callers use them as fields. Both inflate overloads end in bind, which
 * checks the ids in a fixed order (extension_document, name_label, value_field) and reports the
 * first one absent. getRoot returns the RelativeLayout that holds them.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;

/**
 * Holds the views of the register_task_document_value_view layout: the label, the tappable document
 * box and the extension shown in it.
 */
public final class RegisterTaskDocumentValueViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView extensionDocument;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final LinearLayout valueField;

  private RegisterTaskDocumentValueViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView extensionDocument, @NonNull TextView nameLabel,
      @NonNull LinearLayout valueField) {
    this.rootView = rootView;
    this.extensionDocument = extensionDocument;
    this.nameLabel = nameLabel;
    this.valueField = valueField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterTaskDocumentValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterTaskDocumentValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are created for it. Attachment
    // happens separately, so attachToParent true requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.register_task_document_value_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterTaskDocumentValueViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break carries the id that failed. If the first two
    // lookups succeed and value_field is absent, the NullPointerException names value_field.
    missingId: {
      id = R.id.extension_document;
      TextView extensionDocument = ViewBindings.findChildViewById(rootView, id);
      if (extensionDocument == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.value_field;
      LinearLayout valueField = ViewBindings.findChildViewById(rootView, id);
      if (valueField == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, even when all
      // three children were found.
      return new RegisterTaskDocumentValueViewBinding((RelativeLayout) rootView, extensionDocument,
          nameLabel, valueField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
