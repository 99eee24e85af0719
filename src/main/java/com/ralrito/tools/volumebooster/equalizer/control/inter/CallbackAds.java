package com.ralrito.tools.volumebooster.equalizer.control.inter;

/**
 * Told when a valid preset name was entered, so the host can show its ad and then save.
 */
public interface CallbackAds {
    void onLoad();
}
