package com.ralrito.tools.volumebooster.equalizer.control.inter;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Told of each permission switch change in DialogPermission, with the switch that changed.
 */
public interface CallbackSwitchButton {
    void onChange(boolean isCheck, SwitchCompat switchCompat);
}
