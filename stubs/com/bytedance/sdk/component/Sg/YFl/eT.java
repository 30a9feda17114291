// Stand-in for the ByteDance SDK's network client (com.bytedance.sdk.component.Sg.YFl.eT): built by
// its builder eT.YFl with a name and three timeouts, which it holds.
package com.bytedance.sdk.component.Sg.YFl;

import java.util.concurrent.TimeUnit;

public class eT {

    public final String name;
    public final long connectTimeoutMillis;
    public final long readTimeoutMillis;
    public final long writeTimeoutMillis;

    eT(YFl builder) {
        name = builder.name;
        connectTimeoutMillis = builder.connectTimeoutMillis;
        readTimeoutMillis = builder.readTimeoutMillis;
        writeTimeoutMillis = builder.writeTimeoutMillis;
    }

    /** Builder: YFl, Sg and tN set the connect, read and write timeouts; YFl() builds. */
    public static class YFl {
        final String name;
        long connectTimeoutMillis;
        long readTimeoutMillis;
        long writeTimeoutMillis;

        public YFl(String name) {
            this.name = name;
        }

        public YFl YFl(long timeout, TimeUnit unit) {
            connectTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public YFl Sg(long timeout, TimeUnit unit) {
            readTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public YFl tN(long timeout, TimeUnit unit) {
            writeTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public eT YFl() {
            return new eT(this);
        }
    }
}
