// Stand-in for the captcha SDK's verify dialog (com.bytedance.bdturing; vendor SDK not available):
// a dialog over the activity holding a WebView with the captcha page and its JS bridge
// (JsBridgeModule, whose dispatcher hands the page's calls to the bytedcert.* handlers). The
// page's verdict (bytedcert.verifyResult: 0 passed) or the dialog's end goes to the callback once.
package com.bytedance.bdturing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.bdturing.methods.JsBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyDialog extends Dialog implements IVerifyInnerListener {
    /** The kind of verification in the events: the picture one. */
    public static final int TYPE_IMAGE = 1;
    /** Result of a dialog that ended without the page's verdict. */
    public static final int RESULT_CLOSED = -2;

    private final WebView webView;
    private JsBridgeModule jsBridge;
    private BdTuringCallback callback;

    @SuppressLint("SetJavaScriptEnabled")
    public VerifyDialog(Activity activity, String url, BdTuringCallback callback) {
        super(activity);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                EventReport.statisticLoadPageSuccess(TYPE_IMAGE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    EventReport.statisticLoadPageFail(TYPE_IMAGE, error.getErrorCode(), String.valueOf(error.getDescription()));
                    end(BdTuring.RESULT_NO_SERVICE, null);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (request.isForMainFrame()) {
                    EventReport.statisticLoadPageFail(TYPE_IMAGE, response.getStatusCode(), response.getReasonPhrase());
                    end(BdTuring.RESULT_NO_SERVICE, null);
                }
            }
        });
        jsBridge = new JsBridgeModule(webView, this);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventReport.statisticFeedbackCloseByReason(EventReport.DIALOG_CLOSE_FB_SYSTEM);
                end(RESULT_CLOSED, null);
            }
        });
        EventReport.verifyStart();
        EventReport.statisticDialogPop(TYPE_IMAGE);
        webView.loadUrl(url);
    }

    public JsBridgeModule getJsBridge() {
        return jsBridge;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Hands a message to the page; false when the page is gone. */
    public boolean callJsCode(String message) {
        JsBridgeModule bridge = jsBridge;
        return bridge != null && bridge.callJsCode(message);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        EventReport.statisticUserMotion(event.getEventTime(), event.getPressure(), event.getTouchMajor(),
                event.getActionMasked(), event.getX(), event.getY());
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onSetDialogSize(int width, int height) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        window.setLayout(Math.round(width * density), Math.round(height * density));
    }

    @Override
    public void clearDialogResource() {
        end(RESULT_CLOSED, null);
    }

    @Override
    public void onVerify(String params, BdTuringCallback nested) {
        // No captcha service stands behind the stand-in to run a further verification.
        if (nested != null) {
            nested.onFail(BdTuring.RESULT_NO_SERVICE, null);
        }
    }

    @Override
    public void onVerifyResult(int result, String mode, String type, String token, String mobile) {
        JSONObject extras = new JSONObject();
        try {
            extras.put("mode", mode);
            extras.put("type", type);
            extras.put("token", token);
            extras.put("mobile", mobile);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
        end(result, extras);
    }

    @Override
    public void onPageReady() {
        VerifyTaskHandler.getInstance().sendMessage(VerifyTaskHandler.MSG_PAGE_READY, null);
    }

    /** Ends the verification once: the page's bridge is let go, the dialog closes and the callback hears the result. */
    private void end(int result, JSONObject extras) {
        BdTuringCallback current = callback;
        callback = null;
        JsBridgeModule bridge = jsBridge;
        jsBridge = null;
        if (bridge != null) {
            bridge.release();
        }
        BdTuring.getInstance().onDialogEnd(this);
        if (isShowing()) {
            dismiss();
        }
        if (current == null) {
            return;
        }
        if (result == 0) {
            current.onSuccess(result, extras);
        } else {
            current.onFail(result, extras);
        }
    }
}
