/*
 * Binds the activity_save_effect layout into a holder of five views beside its RelativeLayout
 * root: two text views, an image view, a Lottie animation view and a frame layout. inflate
 * produces the tree and passes its root to bind. bind resolves the five ids in order and throws a
 * NullPointerException carrying the first unresolved id's name.
 */
package com.ralrito.tools.volumebooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrito.tools.volumebooster.R;

public final class ActivitySaveEffectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tv;

  private ActivitySaveEffectBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnSave,
      @NonNull FrameLayout frAds, @NonNull ImageView imgCancel,
      @NonNull LottieAnimationView lottieView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.frAds = frAds;
    this.imgCancel = imgCancel;
    this.lottieView = lottieView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; when attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_save_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveEffectBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Storing each id before its lookup means a break leaves id naming the view that was absent.
    // For example, if img_cancel and tv were both missing, the message names img_cancel, since it
    // is checked first.
    missingId: {
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.frAds;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.img_cancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Reached only with all five views found; the cast still throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivitySaveEffectBinding((RelativeLayout) rootView, btnSave, frAds, imgCancel,
          lottieView, tv);
    }
    // The message ends with the package:type/entry name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
