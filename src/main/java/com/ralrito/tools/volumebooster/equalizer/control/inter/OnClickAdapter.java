package com.ralrito.tools.volumebooster.equalizer.control.inter;

/**
 * Told of the position of the tapped preset row.
 */
public interface OnClickAdapter {
    void onClickAdapter(int pos);
}
