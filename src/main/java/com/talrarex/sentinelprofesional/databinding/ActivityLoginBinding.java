/*
 * Collects the login form's LinearLayout root and six children into one binding object: a button,
 * three EditTexts, a TextView and a ProgressBar. Both inflate overloads inflate activity_login and
 * pass the root to bind, and callers holding an existing tree can call bind directly. bind
 * resolves button_login, domain, error_label, loading, password and username in that order, and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.talrarex.sentinelprofesional.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrarex.sentinelprofesional.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds the views of the activity_login layout; every field is resolved once in bind and never
 * null afterwards.
 */
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that type; a layout whose root is of
     * another type fails at that cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton buttonLogin;

    @NonNull
    public final EditText domain;

    @NonNull
    public final TextView errorLabel;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final EditText password;

    @NonNull
    public final EditText username;

    private ActivityLoginBinding(@NonNull LinearLayout rootView,
                                 @NonNull MaterialButton buttonLogin, @NonNull EditText domain,
                                 @NonNull TextView errorLabel, @NonNull ProgressBar loading,
                                 @NonNull EditText password, @NonNull EditText username) {
        this.rootView = rootView;
        this.buttonLogin = buttonLogin;
        this.domain = domain;
        this.errorLabel = errorLabel;
        this.loading = loading;
        this.password = password;
        this.username = username;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout attributes have no parent to build layout params
        // from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded, because inflating with true would return the parent
        // rather than the layout root that bind needs; attaching is done below instead.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            // Calling with attachToParent true and a null parent throws here, since addView is
            // called on parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.button_login;
            MaterialButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
            if (buttonLogin == null) {
                break missingId;
            }

            // If button_login was found but domain is missing, the break leaves id at R.id.domain,
            // and the message names the domain view.
            id = R.id.domain;
            EditText domain = ViewBindings.findChildViewById(rootView, id);
            if (domain == null) {
                break missingId;
            }

            id = R.id.error_label;
            TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
            if (errorLabel == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.password;
            EditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.username;
            EditText username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. domain, password and
            // username are all EditText, so swapping any of them still compiles but wires the
            // wrong field.
            return new ActivityLoginBinding((LinearLayout) rootView, buttonLogin, domain,
                    errorLabel, loading, password, username);
        }
        // getResourceName returns the package:type/entry form; when the username field is missing,
        // for example, the name ends in id/username.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
