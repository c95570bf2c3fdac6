// Stand-in for the pipeline library under the offline-package SDK (com.bytedance.pipeline): one
// step of a pipeline as built: the interceptor class and the arguments it is set up with.
package com.bytedance.pipeline;

public class Pipe {
    final Class<? extends Interceptor> type;
    final Object[] extras;

    private Pipe(Class<? extends Interceptor> type, Object[] extras) {
        this.type = type;
        this.extras = extras;
    }

    public static Pipe of(Class<? extends Interceptor> type, Object... extras) {
        return new Pipe(type, extras);
    }
}
