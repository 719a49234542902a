package com.lorririx.device;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's wallpaper service: a plain (not live) wallpaper. Stands in for Robolectric's own
 * shadow, which needs a wallpaper class that SDK 35 does not have.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
