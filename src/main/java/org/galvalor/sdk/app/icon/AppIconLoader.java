package org.galvalor.sdk.app.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.selritec.util.app.AppInfoHelper;

/** An installed app's icon, as the app's AppInfoHelper loads it. */
public final class AppIconLoader {

    public static Drawable getIcon(Context context, String packageName) {
        return AppInfoHelper.getAppIcon(context, packageName);
    }
}
