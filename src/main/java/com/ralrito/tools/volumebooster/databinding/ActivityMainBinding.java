/*
 * Wraps the activity_main layout, whose root is itself the LinearLayout exposed as activitySample.
 * The inflate methods build the view tree, and bind hands that same root to the private
 * constructor twice, so getRoot() and activitySample are one object.
 */
package com.ralrito.tools.volumebooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrito.tools.volumebooster.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activitySample;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout activitySample
      ) {
    this.rootView = rootView;
    this.activitySample = activitySample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than parent, while parent can still
    // shape its layout params; attaching is done by hand below. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout activitySample = (LinearLayout) rootView;

    return new ActivityMainBinding((LinearLayout) rootView, activitySample);
  }
}
