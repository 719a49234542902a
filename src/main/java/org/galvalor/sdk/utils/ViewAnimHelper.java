package org.galvalor.sdk.utils;

import android.content.Context;
import android.view.View;

/** Shows a view of the charging screen by fading it in. */
public final class ViewAnimHelper {

    public static void show(View view, Context context) {
        view.setAlpha(0F);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1F).setDuration(300L).start();
    }
}
