// Stand-in for the captcha SDK's work thread (com.bytedance.bdturing; vendor SDK not available):
// the page's network requests and the event reports run here. Messages: MSG_REPORT_EVENTS (the
// event queue is long: hand it to the page, or keep it), MSG_PAGE_READY (a new page takes the kept
// reports), MSG_PAGE_END (obj: the ended page's own log as a JSONArray, kept with the queued events).
package com.bytedance.bdturing;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.json.JSONArray;

public final class VerifyTaskHandler {
    public static final int MSG_REPORT_EVENTS = 3;
    public static final int MSG_PAGE_READY = 4;
    public static final int MSG_PAGE_END = 6;

    private static final VerifyTaskHandler INSTANCE = new VerifyTaskHandler();

    private final Handler handler;

    private VerifyTaskHandler() {
        HandlerThread thread = new HandlerThread("bdturing-verify");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg.what, msg.obj);
            }
        };
    }

    public static VerifyTaskHandler getInstance() {
        return INSTANCE;
    }

    public void sendMessage(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    private static void handle(int what, Object obj) {
        switch (what) {
            case MSG_REPORT_EVENTS:
                EventReport.reportEventToJs();
                break;
            case MSG_PAGE_READY:
                while (EventReport.reportSingleDbEventToJs()) {
                    // each kept report in turn, until none is left or the page takes no more
                }
                break;
            case MSG_PAGE_END:
                if (obj instanceof JSONArray) {
                    EventReport.storeEventList((JSONArray) obj);
                }
                EventReport.storeQueuedEvents();
                break;
            default:
                break;
        }
    }
}
