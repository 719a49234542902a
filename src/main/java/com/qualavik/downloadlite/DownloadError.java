/*
 * Holds a numeric code and a message passed to DownloadListener.onError. It prints as
 * "[code_message]", for example "[404_Not Found]".
 */
package com.qualavik.downloadlite;

public final class DownloadError {
    private int code;
    private String message;

    public DownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final String toString() {
        return "[" + code + "_" + message + "]";
    }
}
