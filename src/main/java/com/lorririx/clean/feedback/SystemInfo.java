/*
 * Static device helpers for the feedback code: memory figures from /proc/meminfo in kB, a CPU core
 * count from sysfs, the first Google account name, keyboard hiding, and a stored total of type-1
 * replies. FeedbackManager compares against that total to detect new replies. The file readers
 * swallow errors and return -1 or a fallback count instead of throwing.
 */
package com.lorririx.clean.feedback;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.lorririx.global.utils.SharePrefUtils;
import org.interlaken.common.utils.ServiceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public final class SystemInfo {
    
    public static final Random random = new Random();

    /**
     * In kB, and -1 until a read succeeds; volatile makes a value cached by one thread visible to
     * the others.
     */
    private static volatile long cachedTotalMemory = -1;

    private static NumberFormat numberFormat = NumberFormat.getInstance();
    private static DecimalFormat decimalFormat;

    static {
        // numberFormat keeps at most two fraction digits; decimalFormat groups thousands with US
        // separators, e.g. 1234567 becomes "1,234,567".
        numberFormat.setMaximumFractionDigits(2);
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern(",###");
    }
    
    /**
     * Reuses the cache only once it holds at least 10240 kB, so a failed read or a smaller value
     * is retried on the next call.
     */
    public static long getTotalMemory() {
        if (cachedTotalMemory >= 10 * (1 << 10)) {
            return cachedTotalMemory;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Splitting "MemTotal:      3900000 kB" on runs of spaces puts the number at
                    // index 1; a parse failure leaves the cache at -1.
                    String split = line.split(" +")[1];
                    cachedTotalMemory = Long.valueOf(split);
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return cachedTotalMemory;
    }

    /**
     * Counts free memory as MemFree plus Buffers plus Cached, e.g. 200000 + 30000 + 800000 =
     * 1030000 kB, and stops after the third match. If any of the three lines is missing,
     * Long.valueOf(null) throws and -1 is returned; nothing is cached.
     */
    public static long getFreeMemory() {
        long freeMem = -1;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            int count = 0;
            String memFree = null;
            String buffers = null;
            String cached = null;
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemFree")) {
                    count++;
                    memFree = line.split(" +")[1];
                    if (count >= 3)
                        break;
                } else if (line.startsWith("Buffers")) {
                    count++;
                    buffers = line.split(" +")[1];
                    if (count >= 3)
                        break;
                } else if (line.startsWith("Cached")) {
                    count++;
                    cached = line.split(" +")[1];
                    if (count >= 3)
                        break;
                }
            }
            freeMem = Long.valueOf(memFree) + Long.valueOf(buffers) + Long.valueOf(cached);
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return freeMem;
    }
    
    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or the number of available processors if the directory cannot be listed
     */
    public static final int getCpuCoreCount() {
        // Private Class to display only CPU devices in the directory listing
        class CpuDirFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // check if filename is "cpu", followed by a number
                return Pattern.matches("cpu[0-9]+", pathname.getName());
            }
        }

        int coreCount = 1;
        // listFiles returns null if the directory cannot be read; the length access then throws
        // and the catch falls back to availableProcessors. The pattern counts cpu0, cpu1 and so
        // on, but not names like cpufreq.
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuDirFilter());
            // Return the number of cores (virtual CPU devices)
            coreCount = files.length;
        } catch (Exception e) {
            // Failed to count number of cores. Use number of cores in current processor
            coreCount = Runtime.getRuntime().availableProcessors();
        }
        return coreCount;
    }

    /**
     * Returns the name of the first account of type com.google, or null when there is none.
     */
    public static String getGoogleAccountName(Context context) {
        Account[] accounts = AccountManager.get(context.getApplicationContext()).getAccountsByType(
                "com.google");
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = accounts[i].name;
        }
        return names.length > 0 ? names[0] : null;
    }

    /**
     * Hides the soft keyboard for the given window token only when the input method is active; any
     * Exception or Error is swallowed.
     */
    public static final void hideKeyboard(Context context, IBinder tokenView) {
        try {
            InputMethodManager manager = (InputMethodManager) ServiceUtils.getSystemService(context,
                    Context.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(tokenView, 0);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    public static int countTypeOneReplies(List<FeedbackManager.FeedbackReply> list) {
        int count = 0;
        for (FeedbackManager.FeedbackReply r : list) {
            if (r.type == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stored through SharePrefUtils rather than the "feedbackinfo" preferences; the default of 0
     * means the first non-empty set of type-1 replies counts as new.
     */
    public static void setTotalReplies(Context context, int count) {
        SharePrefUtils.putInt(context, "sp_key_feedback_total_replies", count);
    }

    public static int getTotalReplies(Context context) {
        return SharePrefUtils.getInt(context, "sp_key_feedback_total_replies", 0);
    }
    
}
