package com.ralrito.tools.volumebooster.equalizer.control.inter;

import android.view.View;

/**
 * Seekbar callbacks; onProgressChange gets the seekbar itself so one listener can serve several.
 */
public interface OnProgressChangeListener {
    void onStartTrackingTouch();

    void onProgressChange(View v, int progress, int max);

    void onStopTrackingTouch();
}
