package org.galvalor.sdk.view;

import android.content.Context;
import android.graphics.Typeface;

import com.lorririx.clean.helper.TextSpanUtils;

/** A text of the charging screen with its value in colour. */
public final class TextStyleHelper {

    public static CharSequence format(Context context, int stringRes, int colorRes, String value) {
        return TextSpanUtils.highlightText(context, stringRes, colorRes, Typeface.BOLD, value);
    }
}
