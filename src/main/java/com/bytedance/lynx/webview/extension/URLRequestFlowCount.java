/*
 * Passes per-request traffic figures (host, bytes received and sent, receive time, a tag set) from
 * a static entry point to one process-wide listener. Setting a listener replaces the previous one,
 * and reports are dropped while none is set.
 */
package com.bytedance.lynx.webview.extension;

import java.util.Set;

public class URLRequestFlowCount {
    public interface URLRequestFlowCountListener {
        void onURLRequestCompletedForFlowCount(String host, long receivedByteCount, long sentByteCount, long receivedTime, Set<String> readCount);
    }

    private static URLRequestFlowCountListener mFlowCountListener;

    public static void setURLRequestFlowCountListener(URLRequestFlowCountListener listener) {
        mFlowCountListener = listener;
    }

    public static void onURLRequestCompletedForFlowCount(final String host, long receivedByteCount, long sentByteCount,
                                                   long receivedTime, Set<String> tagList) {
        // The field is read once into a local so that a reset to null between the check and the
        // call cannot cause a NullPointerException.
        URLRequestFlowCountListener listener = mFlowCountListener;
        if (listener != null) {
            listener.onURLRequestCompletedForFlowCount(host, receivedByteCount, sentByteCount, receivedTime, tagList);
        }
    }
}
