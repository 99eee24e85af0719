package com.ralrito.tools.volumebooster.equalizer.control.inter;

/**
 * Told of each change a SettingsContentObserver observes.
 */
public interface OnChangeValue {
    void onChangeValue(Object any);
}
