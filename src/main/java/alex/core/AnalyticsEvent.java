/*
 * Lets callers read an analytics event's name, its sole accessor.
 */
package alex.core;

public interface AnalyticsEvent {
    String getName();
}
