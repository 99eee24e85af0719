package com.ralrito.tools.volumebooster.equalizer.control.inter;

/**
 * Told when the equalizer switch is tapped while a permission is still missing.
 */
public interface CallBackPermission {
    void onResult();
}
