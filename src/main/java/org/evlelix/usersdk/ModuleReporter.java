/*
 * Forwards numbered events to the registered ReportListener, adding 53501 to each code, so
 * report(6) reaches onReport as 53507.
 */
package org.evlelix.usersdk;

public final class ModuleReporter {
    public static void report(int msg) {
        if (SdkCallbacks.reportListener != null) {
            ReportListener listener = SdkCallbacks.reportListener;
            if (listener != null) {
                listener.onReport(53501 + msg);
            }
        }
    }
}
