/*
 * Builds styled text from the permission_image string resource: the given parameters are formatted
 * into it, and the first occurrence of the first parameter is coloured purple and made bold. A
 * formatting failure yields an empty builder, and a styling failure yields the formatted text
 * without spans.
 */
package com.lorririx.launcher.highlight;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.lorririx.clean.R;

public final class KeywordHighlighter {
    private static int sSpareIndexOne = -1;
    private static int sSpareIndexTwo = -1;
    public static int sIndexA = -1;
    public static int sIndexB = -1;
    private static final Paint sPaint = new Paint();

    static {
        sPaint.setFilterBitmap(true);
        sPaint.setAntiAlias(true);
    }

    final static int[] sPaletteColors = new int[]{
            0xffff0000, 0xff00ff00, 0xff0000ff
    };
    static int sPaletteIndex = 0;

    public static SpannableStringBuilder highlightKeyword(Context context, String ...markupParameters) {
        String formatted = null;
        SpannableStringBuilder ssb = null;
        int i = 0;
        // Any formatting exception is swallowed, leaving formatted null so that the empty result
        // is returned.
        try {
            formatted = context.getString(R.string.permission_image,
                    (Object[]) markupParameters);
        } catch (Exception ignored) {

        }
        if (formatted == null) {
            return new SpannableStringBuilder("");
        } else {
            ssb = new SpannableStringBuilder(formatted);
            try {
                int[] bounds = new int[1];
                for (i = 0; i <= 0; i++) {
                    bounds[0] = formatted.indexOf(markupParameters[0]);
                }
                // Runs once and styles only the first match; for the text "Allow Camera access"
                // and parameter "Camera", the span covers 6 to 12.
                for (i = 0; i <= 0; i++) {
                    bounds[0] = formatted.indexOf(markupParameters[0]);
                    // EXCLUSIVE_INCLUSIVE means text inserted right after the keyword takes the
                    // style, while text inserted before it does not.
                    ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.purple)),
                            bounds[0], bounds[0] + markupParameters[0].length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), bounds[0],
                            bounds[0] + markupParameters[0].length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                return ssb;
            } catch (Exception e) {
                ssb = new SpannableStringBuilder(formatted);
                return ssb;
            }
        }
    }
}
