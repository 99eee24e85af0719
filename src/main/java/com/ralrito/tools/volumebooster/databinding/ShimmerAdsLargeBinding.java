/*
 * View binding for the shimmer_ads_large layout. Both inflate overloads build the view tree and
 * hand its root to bind; bind finds the shimmer_large child and wraps it together with the root.
 * bind can also be called directly on a root that was inflated elsewhere.
 */
package com.ralrito.tools.volumebooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralrito.tools.volumebooster.R;

/**
 * Typed handles for shimmer_ads_large: a FrameLayout root holding the shimmer_large placeholder.
 */
public final class ShimmerAdsLargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerLarge;

  private ShimmerAdsLargeBinding(@NonNull FrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerLarge) {
    this.rootView = rootView;
    this.shimmerLarge = shimmerLarge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerAdsLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerAdsLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, and the view is added by hand below, so
    // bind gets the layout's own root in both cases. When attachToParent is true, parent must not
    // be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.shimmer_ads_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerAdsLargeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a missing child fall through to the exception below, with id still
    // holding the id that was searched for.
    missingId: {
      id = R.id.shimmer_large;
      ShimmerFrameLayout shimmerLarge = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLarge == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast.
      return new ShimmerAdsLargeBinding((FrameLayout) rootView, shimmerLarge);
    }
    // getResourceName gives the full "package:type/entry" name of the missing id, so the message
    // names the view that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
