package org.interlaken.common.d;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The maker's utility library's store opener (obfuscated name kept as called): the app's store
 * page, with the referrer when one is given.
 */
public final class l {

    public static void a(Context context, String packageName, String referrer) {
        String url = "market://details?id=" + packageName + (referrer == null ? "" : "&referrer=" + Uri.encode(referrer));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no store app
        }
    }
}
