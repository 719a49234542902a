package b;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the download library's obfuscated HTTP client (not here): a GET request. */
public final class x {

    final String url;
    final Map<String, String> headers;

    x(a_2 builder) {
        url = builder.url;
        headers = new LinkedHashMap<>(builder.headers);
    }

    public static final class a_2 {
        /** The request's tag. */
        public Object e;
        String url;
        final Map<String, String> headers = new LinkedHashMap<>();

        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        /** Adds a header. */
        public a_2 b(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public x a() {
            return new x(this);
        }
    }
}
