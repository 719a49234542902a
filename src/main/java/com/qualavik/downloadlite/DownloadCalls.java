/*
 * Keeps the in-flight OkHttp calls keyed by url and writes each HTTP response into a local file,
 * reporting start or resume, progress, completion and errors to a
 * DownloadManager.DownloadTaskListener. A call is taken out of runningCalls on failure, on an
 * answer other than 200 or 206, or after its body has been written; the callback finds it by
 * value, so it needs no url key. On a 206 for a resumable task, writing continues after the bytes
 * already in the file; otherwise the file is cut to zero and written from the start.
 */
package com.qualavik.downloadlite;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The running downloads by url, and the callback that writes each one to its file.
 */
public final class DownloadCalls {

    /**
     * Nothing in this class adds to it; the callback removes its own call by value once the
     * download ends or fails.
     */
    public final Map<String, Call> runningCalls = new HashMap<String, Call>();

    /**
     * Writes the response to the file: from the start, or after the bytes already there when the
     * server answers a range (206).
     */
    public final class DownloadCallback implements Callback {
        private final DownloadManager.DownloadTaskListener listener;
        private final int id;
        private final File file;
        private final String path;
        private final long length;
        /**
         * length is the byte count already in the file and becomes the write offset only when
         * resumable is true and the server answered 206.
         */
        private final boolean resumable;

        public DownloadCallback(DownloadManager.DownloadTaskListener listener, int id, File file, String path, long length, boolean resumable) {
            this.listener = listener;
            this.id = id;
            this.file = file;
            this.path = path;
            this.length = length;
            this.resumable = resumable;
        }

        @Override
        public void onFailure(Call call, IOException error) {
            runningCalls.values().remove(call);
            listener.onError(id, new DownloadError(-1, error.getMessage()));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            int code = response.code();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                runningCalls.values().remove(call);
                listener.onError(id, new DownloadError(code, response.message()));
                response.close();
                return;
            }
            // A 206 is not enough by itself: for a task not marked resumable the partial body is
            // written from offset 0. Example: length 4000 and contentLength 6000 give done 4000
            // and total 10000.
            boolean resumed = code == HttpURLConnection.HTTP_PARTIAL && resumable;
            long done = resumed ? length : 0L;
            long total = done + response.body().contentLength();
            if (resumed) {
                listener.onResume(done, total);
            } else {
                listener.onStart(id, total);
            }
            try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = response.body().byteStream()) {
                // setLength drops anything past done, so a fresh download (done 0) empties the old
                // file and a resume drops bytes beyond the resume point; seek then puts the first
                // write there.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress is reported after every buffer of up to 8192 bytes, with done
                    // counting from the resume offset.
                    listener.onProgress(done, total);
                }
            }
            // Runs only after try-with-resources has closed the file; an IOException while reading
            // or writing leaves onResponse before the call is removed or onComplete is sent.
            runningCalls.values().remove(call);
            listener.onComplete(path, response.request().url().toString());
        }
    }
}
