/*
 * Callbacks a caller receives for one download task: its start, progress and resume, then
 * completion, cancellation or an error.
 */
package com.qualavik.downloadlite;

public interface DownloadListener {

    void onStart(int taskId, long totalSize);

    void onProgress(long currSize, long totalSize);

    void onResume(long completedSize, long totalSize);

    void onComplete(String path, String url);

    void onCancelled(int taskId);

    void onError(int taskId, DownloadError error);

}
