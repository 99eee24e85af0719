/*
 * Receives the int position of a clicked view.
 */
package com.ralrito.tools.volumebooster.equalizer.control.inter;

public interface OnClickPos {
    void onClickView(int pos);
}
