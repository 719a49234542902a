package com.selritec.cache.item.detail;

/**
 *  Group check changed listener
 */

public interface GroupCheckListener {
    /**
     * position is the group position from the header's last bind.
     */
    void onGroupCheckChanged(int position, boolean checked);
}
