/*
 * Binds the activity_permission layout into a holder of nine views plus its RelativeLayout root: a
 * text button, three SwitchCompat toggles, an image view, several layouts and the layout_shimmer
 * subtree wrapped in its own ShimmerAdsLargeBinding. inflate builds the tree and hands the root to
 * bind, which resolves the ids in a fixed order. bind throws a NullPointerException naming the
 * first id it cannot find, so no holder is made with a view absent.
 */
package com.ralrito.tools.volumebooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrito.tools.volumebooster.R;

public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonAllow;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView imvFinish;

  /**
   * A nested binding rather than a plain view, so callers reach the views under layout_shimmer
   * through its fields.
   */
  @NonNull
  public final ShimmerAdsLargeBinding layoutShimmer;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final RelativeLayout relayAds;

  @NonNull
  public final SwitchCompat swAudioRecord;

  @NonNull
  public final SwitchCompat swNotification;

  @NonNull
  public final SwitchCompat swReadStore;

  private ActivityPermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonAllow, @NonNull FrameLayout frAds, @NonNull ImageView imvFinish,
      @NonNull ShimmerAdsLargeBinding layoutShimmer, @NonNull LinearLayout linear,
      @NonNull RelativeLayout relayAds, @NonNull SwitchCompat swAudioRecord,
      @NonNull SwitchCompat swNotification, @NonNull SwitchCompat swReadStore) {
    this.rootView = rootView;
    this.buttonAllow = buttonAllow;
    this.frAds = frAds;
    this.imvFinish = imvFinish;
    this.layoutShimmer = layoutShimmer;
    this.linear = linear;
    this.relayAds = relayAds;
    this.swAudioRecord = swAudioRecord;
    this.swNotification = swNotification;
    this.swReadStore = swReadStore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated root rather than parent; attaching happens below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // id is set before every lookup, so after a break it holds the id that failed. The return
    // inside the block is reached only when all nine lookups succeed.
    missingId: {
      id = R.id.button_allow;
      TextView buttonAllow = ViewBindings.findChildViewById(rootView, id);
      if (buttonAllow == null) {
        break missingId;
      }

      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.imv_finish;
      ImageView imvFinish = ViewBindings.findChildViewById(rootView, id);
      if (imvFinish == null) {
        break missingId;
      }

      id = R.id.layout_shimmer;
      // Looked up as a plain View because only the nested binding needs its type. The nested bind
      // runs at once, before linear and the later ids are checked, so anything it throws surfaces
      // ahead of a missing-id error for those later views.
      View layoutShimmer = ViewBindings.findChildViewById(rootView, id);
      if (layoutShimmer == null) {
        break missingId;
      }
      ShimmerAdsLargeBinding binding_layoutShimmer = ShimmerAdsLargeBinding.bind(layoutShimmer);

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.relay_ads;
      RelativeLayout relayAds = ViewBindings.findChildViewById(rootView, id);
      if (relayAds == null) {
        break missingId;
      }

      id = R.id.sw_audio_record;
      SwitchCompat swAudioRecord = ViewBindings.findChildViewById(rootView, id);
      if (swAudioRecord == null) {
        break missingId;
      }

      id = R.id.sw_notification;
      SwitchCompat swNotification = ViewBindings.findChildViewById(rootView, id);
      if (swNotification == null) {
        break missingId;
      }

      id = R.id.sw_read_store;
      SwitchCompat swReadStore = ViewBindings.findChildViewById(rootView, id);
      if (swReadStore == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even after every
      // lookup succeeded.
      return new ActivityPermissionBinding((RelativeLayout) rootView, buttonAllow, frAds, imvFinish,
          binding_layoutShimmer, linear, relayAds, swAudioRecord, swNotification, swReadStore);
    }
    // getResourceName yields the package:type/entry form of the failed id, which becomes the end
    // of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
