/*
 * Describes one download task. A caller fills in a Request, and the constructor turns it into this
 * info object. The manager, the records store and the listener wrapper in this package then read
 * and write its fields to track status, sizes and times as the task runs.
 */
package com.qualavik.downloadlite;

import android.text.TextUtils;

import java.net.FileNameMap;
import java.net.URLConnection;

public final class DownloadInfo {

    int reservedInt;
    String reservedText1;
    String reservedText2;
    int status;
    long currSize;
    long totalSize;
    int id;
    String url;
    String dir;
    String name;
    long startTime;
    long endTime;
    String title;
    String description;
    String mimeType;
    boolean resumable = false;

    public static final class Request {
        public String url;
        public String fileUrl;
        public String title;
        String description;
        boolean resumable = false;
    }

    public DownloadInfo() {

    }

    public DownloadInfo(Request request) {
        url = request.url;
        String fileUrl = request.fileUrl;
        // fileUrl is split at its last slash, so "/sdcard/app/x.apk" gives dir "/sdcard/app" and
        // name "x.apk". A fileUrl with no slash makes substring(0, -1) throw.
        int index = fileUrl.lastIndexOf("/");
        dir = fileUrl.substring(0, index);
        name = fileUrl.substring(index + 1, fileUrl.length());

        resumable = request.resumable;
        title = request.title;
        description = request.description;

        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // The MIME type is looked up from the file name's extension, falling back to
        // application/octet-stream when the map returns null or an empty string.
        String mimeType = fileNameMap.getContentTypeFor(name);
        this.mimeType = TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType;
    }

    @Override
    public final String toString() {
        return "DownloadInfo{"
                + "id=" + id
                + ", url='" + url + '\''
                + ", dir='" + dir + '\''
                + ", name='" + name + '\''
                + ", currSize=" + currSize
                + ", totalSize=" + totalSize
                + ", title='" + title + '\''
                + ", description='" + description + '\'' + ", status=" + status + '\'' + "}";
    }
}
