/*
 * A WebView subclass that applies fixed page settings when built and, once bound to a Lifecycle,
 * resumes, pauses and tears itself down on its owner's ON_RESUME, ON_PAUSE and ON_DESTROY events.
 */
package com.bytedance.em.lib.common.webview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 基础webView
 */
abstract class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr), LifecycleObserver {
    /**
     * Pages get a wide viewport scaled to fit the screen, no cache reads, mixed content in
     * compatibility mode, and DOM storage, databases and file access turned on.
     */
    init {
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        settings.setAppCacheEnabled(false)
    }

    /**
     * 绑定生命周期
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        // None of the lifecycle methods below run on their own until this is called.
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun lifecycleResume() {
        onResume()
        Log.d("devlog", "lifecycleResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun lifecyclePause() {
        onPause()
        Log.d("devlog", "lifecyclePause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun lifecycleDestroy() {
        // Loading is stopped and child views are removed before destroy(); the view must not be
        // used after this.
        stopLoading()
        removeAllViewsInLayout()
        removeAllViews()
        destroy()
        Log.d("devlog", "lifecycleDestroy")
    }
}
