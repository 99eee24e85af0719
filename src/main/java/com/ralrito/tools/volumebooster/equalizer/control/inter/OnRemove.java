package com.ralrito.tools.volumebooster.equalizer.control.inter;

/**
 * Told of the position whose remove icon was tapped.
 */
public interface OnRemove {
    void onRemove(int pos);
}
