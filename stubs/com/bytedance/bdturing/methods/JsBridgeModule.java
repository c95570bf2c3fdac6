// Stand-in for the captcha SDK's JS bridge (com.bytedance.bdturing; vendor SDK not available): a
// JavaScript interface on the captcha page's WebView. The page calls window.bytedcert_native.call
// with a message (see JsCallParser); each call is handed, on the main thread, to the dispatcher of
// the page's methods. Messages to the page go to window.bytedcert_bridge.onMessage.
package com.bytedance.bdturing.methods;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.bdturing.IVerifyInnerListener;

public class JsBridgeModule {
    /** The name the page reaches the host under. */
    public static final String JS_OBJECT = "bytedcert_native";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile WebView webView;
    private volatile IVerifyInnerListener listener;
    private volatile JsCallDispatcher dispatcher;

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public JsBridgeModule(WebView webView, IVerifyInnerListener listener) {
        this.webView = webView;
        this.listener = listener;
        this.dispatcher = new JsCallDispatcher(this);
        webView.addJavascriptInterface(this, JS_OBJECT);
    }

    /** A call from the page. */
    @JavascriptInterface
    public void call(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JsCallDispatcher current = dispatcher;
                IVerifyInnerListener currentListener = listener;
                if (current != null && currentListener != null) {
                    current.dispatch(currentListener, message);
                }
            }
        });
    }

    /** Hands a message to the page; false when the page is gone. */
    public boolean callJsCode(final String message) {
        final WebView view = webView;
        if (view == null || message == null) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript("javascript:window.bytedcert_bridge && window.bytedcert_bridge.onMessage("
                        + message + ")", null);
            }
        });
        return true;
    }

    public JsCallDispatcher getDispatcher() {
        return dispatcher;
    }

    public void release() {
        JsCallDispatcher current = dispatcher;
        if (current != null) {
            current.release();
        }
        WebView view = webView;
        if (view != null) {
            view.removeJavascriptInterface(JS_OBJECT);
        }
        dispatcher = null;
        listener = null;
        webView = null;
    }
}
