/*
 * Callback for a dialog, with one method for each user choice.
 */
package com.ralrito.tools.volumebooster.equalizer.control.inter;

public interface DialogListener {
    void onAllow();

    void onCancel();
}
