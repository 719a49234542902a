package org.tercel.litebrowser.host;

/**
 * Stand-in for the browser library: marks an activity that hosts its browser view.
 */
public interface BrowserHost {
}
