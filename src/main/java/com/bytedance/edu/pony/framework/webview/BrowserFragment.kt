/*
 * Shows a url in a PonyWebView and handles load progress, an error view and lifecycle.
 * onViewCreated finds the views, reads "open_url" and "hide_progress_bar" from the arguments,
 * installs a chrome client for progress and a client listener for page events, then loads the url.
 * It also forwards bridge callbacks from the web view's live data to BrowserHandler by tag. Page
 * state passes through mLastErrCode: onPageStarted clears it and hides the web view,
 * onReceivedError may set it, and onPageFinished shows either the page or the error view depending
 * on it.
 */
package com.bytedance.edu.pony.framework.webview

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.jsbridge.model.HandlerCallbackModel
import com.bytedance.pony.xspace.mvvm.BaseFragment

class BrowserFragment : BaseFragment() {
    val TAG = "BrowserFragment"
    lateinit var mWebView: PonyWebView
    lateinit var mProgressBar: ProgressBar
    var mErrorView: View? = null
    var mLastErrCode: Int? = null

    /**
     * Needs both history in the web view and the fragment being attached to an activity.
     */
    private fun canGoBack(): Boolean {
        return isActive() && mWebView.canGoBack()
    }

    private fun initHandler() {
        // The observer is tied to the view lifecycle, so it stops delivering when the view is
        // destroyed.
        mWebView.handlerLiveData.observe(viewLifecycleOwner, object : Observer<HandlerCallbackModel> {
            override fun onChanged(t: HandlerCallbackModel) {
                BrowserHandler.onHandler(t.tag, t.data)
            }
        })
    }

    private fun initProgressBarIfNeed(hideProgressBar: Boolean?) {
        // A null flag, as when there are no arguments, counts as false and the bar stays visible.
        if (hideProgressBar != null && hideProgressBar) {
            mProgressBar.visibility = View.GONE
        } else {
            mWebView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    if (mProgressBar != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mProgressBar.setProgress(newProgress, true)
                        } else {
                            mProgressBar.progress = newProgress
                        }
                    }

                    // onPageStarted hides the web view, so once progress passes 50 (for example at
                    // 51) the page is shown before onPageFinished runs.
                    if (newProgress > 50 && view != null && view.visibility != View.VISIBLE) {
                        view.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun initView() {
        mProgressBar = requireView().findViewById(R.id.progress_bar)!!
        mWebView = requireView().findViewById(R.id.web_view)!!

        val openUrl = arguments?.getString("open_url")
        val hideProgressBar = arguments?.getBoolean("hide_progress_bar")

        mWebView.bindLifecycle(lifecycle)
        initProgressBarIfNeed(hideProgressBar)
        mWebView.webViewClientListener = object : OnWebViewClientListener() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (hideProgressBar == null || !hideProgressBar) {
                    UiUtil.show(mProgressBar)
                    mProgressBar.progress = 0
                }
                mLastErrCode = null
                hideError()
                // The page stays hidden until progress passes 50 or the load finishes without an
                // error code.
                UiUtil.hide(mWebView)

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                UiUtil.hide(mProgressBar)
                // A non-null mLastErrCode keeps the page hidden and shows the error view instead.
                // It is reset when a page starts loading and by the retry button.
                if (mLastErrCode == null) {
                    hideError()
                    view?.visibility = View.VISIBLE
                } else {
                    showError(url)
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // If request is null, request?.url.toString() yields the string "null", which is
                // not empty and has no accepted scheme, so the error is ignored.
                if (shouldHandleError(request?.url.toString())) {
                    // Failures of sub-resources are ignored; only a main-frame failure records an
                    // error code.
                    if ((request ?: throw NullPointerException()).isForMainFrame) {
                        // WebResourceError.getErrorCode needs API 23, so below that no code is
                        // recorded and the page is shown as finished.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
                            if (error != null) {
                                mLastErrCode = error.errorCode
                            }
                        }
                    }
                }
            }

            // Errors are handled for empty urls and for http, https and file urls only
            private fun shouldHandleError(url: String?): Boolean {
                if (TextUtils.isEmpty(url)) {
                    Logger.e(TAG, "error: empty url :")
                    return true
                } else {
                    if ((url ?: throw NullPointerException()).startsWith("http://")
                        || url.startsWith("https://")
                        || url.startsWith("file://")) {
                            return true
                    } else {
                        Logger.e(TAG, "invalid: url does not start with http https or file")
                        return false
                    }
                }
            }
        }

        // The activity creates this fragment only after checking that open_url is non-empty.
        mWebView.loadUrl(openUrl!!)
    }

    private fun isActive(): Boolean {
        return isAdded && activity != null
    }

    override fun fragmentLayoutId(): Int = R.layout.fragment_browser

    fun hideError() {
        UiUtil.hide(mErrorView)
    }

    /**
     * Returns true when the back press was used to go back in web history, false to let the
     * activity handle it.
     */
    override fun onBackPressed(): Boolean {
        return if (canGoBack()) {
            mWebView.goBack()
            true
        } else {
            false
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The current page is replaced with empty HTML and history cleared before the web view is
        // removed from its parent and destroyed.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView.clearHistory()
        (mWebView.parent as? ViewGroup)?.removeView(mWebView)
        mWebView.destroy()
    }

    override fun onPause() {
        super.onPause()

        mWebView.onPause()
        // pauseTimers applies to every WebView in the process, so it must be paired with
        // resumeTimers in onResume.
        mWebView.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
        mWebView.resumeTimers()
        // Each resume reloads the current page, which runs onPageStarted again and hides the page
        // until it is revealed.
        mWebView.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initHandler must follow initView because it uses mWebView, which initView assigns.
        initHandler()
    }

    fun showError(url: String?) {
        if (mErrorView == null) {
            // The stub inflates only once. The retry listener is set again for each failure so it
            // uses the latest url.
            mErrorView = requireView().findViewById<ViewStub>(R.id.net_error_stub)!!.inflate()
        }
        requireView().findViewById<Button>(R.id.btn_retry)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mLastErrCode = null
                // The url from onPageFinished may be null; then the current page is reloaded
                // instead.
                if (url != null) mWebView.loadUrl(url) else mWebView.reload()
                UiUtil.hide(mErrorView)
            }
        })

        UiUtil.show(mErrorView)
    }


}
