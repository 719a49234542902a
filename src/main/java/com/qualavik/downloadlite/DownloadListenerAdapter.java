/*
 * Gives empty default bodies for every DownloadListener callback, so callers override only the
 * ones they need.
 */
package com.qualavik.downloadlite;

public abstract class DownloadListenerAdapter implements DownloadListener {
    public void onStart(int taskId, long totalSize) {
    }

    public  void onProgress(long currSize, long totalSize) {
    }

    /**
     * onResume is final here, so subclasses of the adapter cannot receive resume notifications.
     */
    public final void onResume(long completedSize, long totalSize) {
    }

    public void onComplete(String path, String url) {
    }

    public void onCancelled(int taskId) {
    }

    public void onError(int taskId, DownloadError error) {
    }
}
