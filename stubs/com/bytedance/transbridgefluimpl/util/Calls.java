// Stand-in for the bridge SDK's callback holder (com.bytedance.transbridgefluimpl.util.Calls): an
// asynchronous result or its error.
package com.bytedance.transbridgefluimpl.util;

public class Calls {
    public interface RCallBack<T> {
        void onResult(T result);

        void onError(Throwable throwable);
    }
}
