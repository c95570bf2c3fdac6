// Stand-in for the outside analytics library's registration worker (com.bytedance.applog.engine.Register):
// only its retry intervals, which the activator shares; the ids are made on the device.
package com.bytedance.applog.engine;

final class Register {
    static final long[] RETRY_INTERVALS = new long[]{10_000L, 30_000L, 60_000L, 5 * 60_000L};

    private Register() {
    }
}
