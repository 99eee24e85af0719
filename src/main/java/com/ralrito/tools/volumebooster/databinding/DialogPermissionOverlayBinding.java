/*
 * Binds the dialog_permission_overlay layout, exposing two text views beside the LinearLayout
 * root. inflate builds the tree and passes its root to bind. bind checks txt_allow, then
 * txt_cancel, and throws a NullPointerException naming whichever is absent first.
 */
package com.ralrito.tools.volumebooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrito.tools.volumebooster.R;

public final class DialogPermissionOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtAllow;

  @NonNull
  public final TextView txtCancel;

  private DialogPermissionOverlayBinding(@NonNull LinearLayout rootView, @NonNull TextView txtAllow,
      @NonNull TextView txtCancel) {
    this.rootView = rootView;
    this.txtAllow = txtAllow;
    this.txtCancel = txtCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root rather than parent; with attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_permission_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionOverlayBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // id is set before each lookup, so a break leaves it naming the absent view; if both are
    // missing, only txt_allow is reported.
    missingId: {
      id = R.id.txt_allow;
      TextView txtAllow = ViewBindings.findChildViewById(rootView, id);
      if (txtAllow == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogPermissionOverlayBinding((LinearLayout) rootView, txtAllow, txtCancel);
    }
    // getResourceName gives the package:type/entry form, used as the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
