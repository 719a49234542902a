package com.selritec.cache.upload;

/**
 * A request to the upload server: its address and the body posted, if any.
 */
public final class Request {
    final String url;
    final String body;

    private Request(Builder builder) {
        url = builder.url;
        body = builder.body;
    }

    public static final class Builder {
        String url;
        public String body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
