/*
 * Wraps an app's WebViewClient and forwards every callback to it, adding a few steps around page
 * loading and renderer loss. onPageStarted stores the page URL, which shouldInterceptRequest later
 * passes to TTAdblockClient with each request. onPageFinished counts a page view. Renderer loss
 * goes to the optional listener or to the wrapped client, may be reported as an event, and is
 * always reported back to WebView as handled.
 */
package com.bytedance.lynx.webview.internal;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.lynx.webview.adblock.TTAdblockClient;
import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.glue.TTRenderProcessGoneDetail;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class WebViewClientWrapper extends WebViewClient {
    /**
     * Must be non-null: every callback dereferences it without a check.
     */
    private WebViewClient mClient = null;
    private IWebViewExtension.RenderProcessGoneListener mRenderProcessGoneListener = null;
    /**
     * Set through setWebViewCreateExcepton and read only in onRenderProcessGone, where its stack
     * trace becomes the event payload.
     */
    private Exception mWebViewCreateExcepton = null;
    /**
     * Volatile because it is written in onPageStarted but read in shouldInterceptRequest, which
     * WebView may call off the UI thread.
     */
    private volatile String mUrl;

    public WebViewClientWrapper(WebViewClient webViewClient) {
        mClient = webViewClient;
    }

    /**
     * Once set, this listener replaces mClient as the handler of onRenderProcessGone.
     */
    public void setListener(IWebViewExtension.RenderProcessGoneListener listener) {
        mRenderProcessGoneListener = listener;
    }

    @Override
    @Deprecated
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mClient.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return mClient.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mUrl = url;
        mClient.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Pages that finish loading in a view not attached to a window are not counted.
        if (view.isAttachedToWindow()) {
            PVCounter.increase();
        }
        mClient.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        mClient.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        mClient.onPageCommitVisible(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // When useTTwebviewAdblock is true the request goes straight to the wrapped client;
        // otherwise the client's response passes through TTAdblockClient.
        if (TTWebContext.getInstance().getAdblockContext().useTTwebviewAdblock()) {
            return mClient.shouldInterceptRequest(view, request);
        } else {
            if (request != null && request.getRequestHeaders() != null) {
                // Added before mClient runs, so the wrapped client receives the request with this
                // header.
                request.getRequestHeaders().put("ttweb_adblock", "true");
            }

            WebResourceResponse resp = mClient.shouldInterceptRequest(view, request);

            // mUrl is the URL from the most recent onPageStarted, or null if none has started yet.
            // The client's response, possibly null, is handed over for TTAdblockClient to return
            // or replace.
            return TTAdblockClient.getInstance().shouldInterceptRequest(mUrl, request, resp);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The string-URL overload gets no adblock handling and is forwarded unchanged.
        return mClient.shouldInterceptRequest(view, url);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        mClient.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mClient.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        mClient.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        mClient.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        mClient.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        mClient.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        mClient.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        mClient.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        mClient.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return mClient.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        mClient.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        mClient.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        mClient.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        boolean ret = false;
        if (mRenderProcessGoneListener != null) {
            // The platform detail is copied into a TTRenderProcessGoneDetail built from its crash
            // flag and renderer priority. Listener and wrapped client are exclusive: only one of
            // them sees the event.
            TTRenderProcessGoneDetail ttDetail = new TTRenderProcessGoneDetail(detail.didCrash(), detail.rendererPriorityAtExit());
            ret = mRenderProcessGoneListener.onRenderProcessGone(view, ttDetail);
        } else {
            ret = mClient.onRenderProcessGone(view, detail);
        }
        // Reports only when the handler returned false and a creation exception was recorded;
        // otherwise nothing is sent.
        if (!ret && mWebViewCreateExcepton != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            mWebViewCreateExcepton.printStackTrace(printWriter);
            EventStatistics.sendCategoryEvent(EventType.RENDER_PROCESS_GONE_RET_FALSE, stringWriter.toString());
            try {
                stringWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            printWriter.close();
        }
        // Returns true whatever ret holds, so WebView always treats the renderer loss as handled.
        // Android ends the app process when this callback returns false.
        return true;
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        mClient.onSafeBrowsingHit(view, request, threatType, callback);
    }

    /**
     * Stores the exception for a later onRenderProcessGone report; passing null turns that report
     * off.
     */
    public void setWebViewCreateExcepton(Exception e) {
        mWebViewCreateExcepton = e;
    }
}
