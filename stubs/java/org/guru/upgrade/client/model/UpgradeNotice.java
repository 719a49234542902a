package org.guru.upgrade.client.model;

/**
 * Stand-in for the maker's update library (not here): the update server's answer to one check.
 */
public final class UpgradeNotice {

    public enum ShowType {
        DIALOG, NOTIFICATION
    }

    /** The newer version's code; 0 when there is no update. */
    public int versionCode;
    public String title;
    public String message;
    public int messageResId;
    public String imagePath;
    public String apkUrl;
    public ShowType showType = ShowType.DIALOG;

    public boolean hasUpdate() {
        return versionCode > 0;
    }
}
