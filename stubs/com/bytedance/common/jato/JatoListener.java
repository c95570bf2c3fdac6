// Stand-in for the outside runtime-tuning library's listener (com.bytedance.common.jato.JatoListener).
package com.bytedance.common.jato;

public interface JatoListener {
    void onDebugInfo(String info);

    void onErrorInfo(String info, Throwable throwable);
}
