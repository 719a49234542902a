package org.galvalor.sdk.app.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** An installed app's icon; null when the app is not there. */
public final class AppIconLoader {

    public static Drawable getIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }
}
