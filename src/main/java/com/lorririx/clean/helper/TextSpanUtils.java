/*
 * Builds styled text from a formatted string resource. Each format argument is located in the
 * formatted result and covered with a color span and a style span. The class also converts dp to
 * pixels and adds a window flag that is looked up once by reflection and cached in a static field.
 */
package com.lorririx.clean.helper;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Window;
import android.view.WindowManager;

import com.lorririx.clean.R;

import java.lang.reflect.Field;

public final class TextSpanUtils {

    /**
     * 0 means the flag has not been looked up yet; -2004318072 marks a failed lookup.
     */
    private static int menuKeyFlag = 0;

    /**
     * Styles only formatArgs[0]. If that argument is missing from the text, or formatArgs is
     * empty, an exception follows and the catch returns the text without spans.
     */
    public static SpannableStringBuilder highlightText(Context context, int originalTextResId,
                                                       int colorResId, int styleValue, String... formatArgs) {
        SpannableStringBuilder result;
        String text = null;
        try {
            text = context.getString(originalTextResId, (Object[]) formatArgs);
            if (text == null) {
                result = new SpannableStringBuilder("");
            } else {
                result = new SpannableStringBuilder(text);
                int[] indexes = new int[1];
                for (int i = 0; i <= 0; i++) {
                    // indexOf finds the first occurrence, so an argument that also appears earlier
                    // in the text gets styled there. For example, "Clean %1$s" with the argument
                    // "an" becomes "Clean an", and index 3 styles the "an" inside "Clean".
                    indexes[i] = text.indexOf(formatArgs[i]);
                }
                for (int i = 0; i <= 0; i++) {
                    indexes[i] = text.indexOf(formatArgs[i]);
                    // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted at the span's end joins
                    // the span but text at its start does not. For example, "120MB" at index 6 is
                    // spanned from 6 to 11.
                    result.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)),
                            indexes[i], indexes[i] + formatArgs[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(styleValue);
                    result.setSpan(styleSpan, indexes[i], indexes[i] + formatArgs[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
            // If getString itself threw, text is still null and an empty builder is returned.
            result = new SpannableStringBuilder(text == null ? "" : text);
        }
        return result;
    }

    /**
     * Applies the same styling to the first two format arguments of the fixed app_clean_h_c_t
     * resource. formatArgs, colorResIds and styleValues each need at least two entries; otherwise
     * the catch returns unstyled text.
     */
    public static SpannableStringBuilder highlightTexts(Context context, int[] colorResIds, int[] styleValues,
                                                        String... formatArgs) {
        SpannableStringBuilder result;
        String text = null;
        try {
            text = context.getString(R.string.app_clean_h_c_t, (Object[]) formatArgs);
            if (text == null) {
                result = new SpannableStringBuilder("");
            } else {
                result = new SpannableStringBuilder(text);
                int[] indexes = new int[2];
                for (int i = 0; i < indexes.length; i++) {
                    indexes[i] = text.indexOf(formatArgs[i]);
                }
                for (int i = 0; i < indexes.length; i++) {
                    indexes[i] = text.indexOf(formatArgs[i]);
                    result.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResIds[i])),
                            indexes[i], indexes[i] + formatArgs[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(styleValues[i]);
                    result.setSpan(styleSpan, indexes[i], indexes[i] + formatArgs[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
            result = new SpannableStringBuilder(text == null ? "" : text);
        }
        return result;
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads WindowManager.LayoutParams.FLAG_NEEDS_MENU_KEY by reflection on the first call and
     * caches it in menuKeyFlag. Returns true only when the flag was added to the activity's
     * window.
     */
    public static boolean addNeedsMenuKeyFlag(Activity activity) {
        if (menuKeyFlag == 0) {
            try {
                Field field = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
                menuKeyFlag = field.getInt(null);
            } catch (Exception e) {
                // Marks the flag as unavailable on this platform
                menuKeyFlag = -2004318072;
            }
        }
        // After a failed lookup the cached marker makes every later call return false without
        // trying reflection again.
        if (menuKeyFlag != -2004318072) {
            Window window = activity.getWindow();
            window.addFlags(menuKeyFlag);
            return true;
        }
        return false;
    }
}
