package b;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the HTTP client that the download library carries under obfuscated names (not
 * here): a client with a connect timeout, whose calls run over HttpURLConnection.
 */
public final class u {

    final int timeoutMillis;
    final boolean followRedirects;

    u(a_2 builder) {
        timeoutMillis = (int) builder.timeoutMillis;
        followRedirects = builder.v;
    }

    /** A call of the request. */
    public e a(x request) {
        return new e(this, request);
    }

    public static final class a_2 {
        /** Follows redirects. */
        public boolean v;
        long timeoutMillis = 10_000;
        private long amount = 10;

        /** The connect timeout. */
        public a_2 a(long amount, TimeUnit unit) {
            this.amount = amount;
            timeoutMillis = unit.toMillis(amount);
            return this;
        }

        /** The read timeout, as long as the connect timeout, in the unit given. */
        public a_2 b(TimeUnit unit) {
            timeoutMillis = unit.toMillis(amount);
            return this;
        }

        public u a() {
            return new u(this);
        }
    }
}
