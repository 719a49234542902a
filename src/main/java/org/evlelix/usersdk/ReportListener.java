/*
 * Receives the offset event codes that ModuleReporter.report sends.
 */
package org.evlelix.usersdk;

public interface ReportListener {
    void onReport(int i);
}
