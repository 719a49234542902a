/*
 * Starts HTTP downloads through OkHttp and keeps a stored record of each one. The shared instance
 * registers the task with DownloadRecords, opens the target file and enqueues a request that
 * continues after the bytes already on disk. The DownloadCalls callback then drives a
 * DownloadTaskListener, which updates the task's DownloadInfo, saves it and forwards each event to
 * the caller's listener. The static context is passed to every records call.
 */
package com.qualavik.downloadlite;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    public DownloadCalls calls;
    public static Context context;

    private static DownloadManager instance;

    private DownloadManager() {
        calls = new DownloadCalls();
    }

    /**
     * Creates the single instance lazily with double-checked locking; the second null test stops
     * two threads that both saw null from each building one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public final int download(DownloadInfo taskInfo, DownloadListener downloadListener) {
        // The record insert supplies the task id. A negative id means the insert failed, so
        // records for the url are removed and -1 is returned without making a request.
        int id = DownloadRecords.insert(context, taskInfo);
        taskInfo.id = id;
        if (id < 0) {
            getInstance();
            DownloadRecords.deleteByUrl(context, taskInfo.url);
            id = -1;
        } else {
            DownloadCalls downloadCalls = calls;
            String url = taskInfo.url;
            String path = taskInfo.dir + File.separator + taskInfo.name;
            boolean resumable = taskInfo.resumable;
            DownloadTaskListener taskListener = new DownloadTaskListener(taskInfo, downloadListener);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.followRedirects(true);
            OkHttpClient client = clientBuilder.connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).build();
            File file = new File(path);
            try {
                // A missing file is created along with its parent folders. An IOException here is
                // only printed, and the download still goes ahead.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            long length = file.length();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.tag(url);
            requestBuilder.addHeader("Connection", "Keep-Alive");
            // With 4096 bytes already in the file, the header becomes "Range: bytes=4096-". An
            // empty file sends no Range header and fetches from the start.
            if (length > 0L) {
                // continue after the bytes already on disk
                requestBuilder.addHeader("Range", new StringBuilder("bytes=").append(length).append("-").toString());
            }
            Call call = client.newCall(requestBuilder.build());
            // The call is stored in runningCalls under its url, which is also the request tag,
            // before it is enqueued.
            downloadCalls.runningCalls.put(url, call);
            call.enqueue(downloadCalls.new DownloadCallback(taskListener, id, file, path, length, resumable));
        }
        return id;
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Wraps the caller's listener. Every event except progress first updates this task's
     * DownloadInfo and saves it through DownloadRecords, then forwards it.
     */
    public final class DownloadTaskListener implements DownloadListener {

        private DownloadListener listener;
        private DownloadInfo info;
        private float lastProgress;

        public DownloadTaskListener(DownloadInfo taskInfo, DownloadListener listener) {
            this.info = taskInfo;
            this.listener = listener;
            lastProgress = 0;
        }

        @Override
        public final void onStart(int taskId, long totalSize) {
            // onStart and onResume both write status 1; onComplete writes 3 and onError writes 4.
            info.status = 1;
            info.startTime = System.currentTimeMillis();
            info.totalSize = totalSize;
            DownloadRecords.update(context, info);
            if (listener != null) {
                listener.onStart(info.id, totalSize);
            }
        }

        @Override
        public final void onProgress(long currSize, long totalSize) {
            if (listener != null) {
                // Progress is forwarded only when it has grown by more than 0.05 since the last
                // forwarded value, or when the download ends. With totalSize 1000, currSize 40 is
                // dropped, 60 is sent and becomes the new base, 100 is dropped and 1000 is sent.
                // Progress is never saved here.
                float progress = (float) currSize / totalSize;
                if (progress - lastProgress > 0.05) {
                    listener.onProgress(currSize, totalSize);
                    lastProgress = progress;
                } else if (currSize == totalSize) {
                    listener.onProgress(currSize, totalSize);
                }
            }
        }

        @Override
        public final void onResume(long completedSize, long totalSize) {
            info.status = 1;
            info.currSize = completedSize;
            info.totalSize = totalSize;
            DownloadRecords.update(context, info);
            if (listener != null) {
                listener.onResume(completedSize, totalSize);
            }
        }

        @Override
        public final void onComplete(String path, String url) {
            info.endTime = System.currentTimeMillis();
            info.status = 3;
            info.currSize = info.totalSize;
            DownloadRecords.update(context, info);
            if (listener != null) {
                listener.onComplete(path, url);
            }
        }

        @Override
        public final void onCancelled(int taskId) {
            // Cancelling removes both the record and the file on disk, so a later download to the
            // same path sends no Range header and starts from zero.
            DownloadRecords.deleteById(context, info.id);
            deleteFile(info.dir + File.separator + info.name);
            if (listener != null) {
                listener.onCancelled(info.id);
            }
        }

        @Override
        public final void onError(int taskId, DownloadError error) {
            // The taskId passed in replaces info.id before the info is saved and the error is
            // forwarded.
            info.id = taskId;
            info.status = 4;
            DownloadRecords.update(context, info);
            if (listener != null) {
                listener.onError(info.id, error);
            }
        }
    }

}
