package com.lorririx.clean.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.android.commonlib.util.ToastHelper;
import com.lorririx.clean.R;

import com.lorririx.global.utils.PackageUtils;

public final class FacebookLauncher {

    public static boolean openFacebookPage(Context context) {
        try {
            try {
                Intent intent;
                if (PackageUtils.isPackageInstalled(context, "com.facebook.katana")) {
                    // If the package is gone between the install check and this lookup,
                    // getPackageInfo throws NameNotFoundException. Control then drops to the inner
                    // catch's web fallback.
                    PackageInfo pi = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    // These app versions cannot open fb:// page links, use the web page instead
                    if (pi == null || pi.versionName.equals("11.0.0.8.23")
                            || pi.versionName.equals("11.0.0.3.23")
                            || pi.versionName.equals("11.0.0.1.23")) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/examplepage"));
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123456789012345"));
                        intent.addFlags(0x00080000);
                    }
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/examplepage"));
                }
                // This intent has no FLAG_ACTIVITY_NEW_TASK, so starting it from a non-activity
                // Context can throw. The catch then retries with that flag set.
                context.startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/examplepage"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // True only means some intent was started, not that the page actually loaded.
            return true;
        } catch (Exception e) {
            // Reached when even the web fallback throws, for example an ActivityNotFoundException
            // when nothing handles the https link.
            ToastHelper.show(Toast.makeText(context, context.getString(R.string.no_browser_installed), Toast.LENGTH_SHORT));
            return false;
        }
    }
}
