package com.ralrito.tools.volumebooster.equalizer.control.inter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Given to the band row's scroll view: while a finger is down the parents may not take the gesture
 * over, so a horizontal drag stays with the row. Returns false, so the scroll view still handles it.
 */
public class OnTouch implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        v.getParent().requestDisallowInterceptTouchEvent(
                action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return false;
    }
}
