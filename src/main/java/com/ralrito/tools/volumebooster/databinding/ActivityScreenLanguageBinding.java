/*
 * Binds the activity_screen_language layout into a holder of five views beside its RelativeLayout
 * root: a frame layout, an image view, a linear layout, a RecyclerView and a relative layout.
 * inflate builds the tree and passes its root to bind. bind checks the ids in a fixed order and
 * throws a NullPointerException naming the first one absent, so every field of a returned holder
 * is non-null.
 */
package com.ralrito.tools.volumebooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrito.tools.volumebooster.R;

public final class ActivityScreenLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frAds;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final LinearLayout linearLanguage;

  @NonNull
  public final RecyclerView rclLanguage;

  @NonNull
  public final RelativeLayout toolbarLanguage;

  private ActivityScreenLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frAds, @NonNull ImageView ivDone, @NonNull LinearLayout linearLanguage,
      @NonNull RecyclerView rclLanguage, @NonNull RelativeLayout toolbarLanguage) {
    this.rootView = rootView;
    this.frAds = frAds;
    this.ivDone = ivDone;
    this.linearLanguage = linearLanguage;
    this.rclLanguage = rclLanguage;
    this.toolbarLanguage = toolbarLanguage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root instead of parent; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_screen_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenLanguageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Each step records its id before the lookup, so a break leaves id on the view that was not
    // found. Only a full run of five successful lookups reaches the return.
    missingId: {
      id = R.id.fr_ads;
      FrameLayout frAds = ViewBindings.findChildViewById(rootView, id);
      if (frAds == null) {
        break missingId;
      }

      id = R.id.iv_done;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.linear_language;
      LinearLayout linearLanguage = ViewBindings.findChildViewById(rootView, id);
      if (linearLanguage == null) {
        break missingId;
      }

      // No adapter or layout manager is set here; the holder only exposes the view, and it shows
      // no items until the caller attaches them.
      id = R.id.rcl_language;
      RecyclerView rclLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rclLanguage == null) {
        break missingId;
      }

      id = R.id.toolbar_language;
      RelativeLayout toolbarLanguage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLanguage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityScreenLanguageBinding((RelativeLayout) rootView, frAds, ivDone,
          linearLanguage, rclLanguage, toolbarLanguage);
    }
    // The package:type/entry name of the failed id completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
