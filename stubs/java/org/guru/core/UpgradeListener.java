package org.guru.core;

import org.guru.upgrade.client.model.UpgradeNotice;

/** Stand-in for the maker's update library (not here): told of each update check's answer. */
public interface UpgradeListener {

    void onShowNotice(UpgradeNotice notice);

    void onNoticeUpdated(UpgradeNotice notice);
}
