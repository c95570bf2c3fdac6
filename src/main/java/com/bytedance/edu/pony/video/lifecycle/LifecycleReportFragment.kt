/*
 * A headless platform fragment that turns its own lifecycle callbacks into Lifecycle events for
 * the one injected observer. Each event is raised after the super call. Any callback that happens
 * before inject is not reported, because the observer is still null.
 */
package com.bytedance.edu.pony.video.lifecycle

import android.os.Bundle
import androidx.lifecycle.Lifecycle

internal class LifecycleReportFragment : android.app.Fragment(), LifecycleInjector {

    private var observer: ((event: Lifecycle.Event) -> Unit)? = null

    /**
     * The ON_CREATE event is raised from onActivityCreated rather than from onCreate.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observer?.invoke(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        observer?.invoke(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        observer?.invoke(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        super.onPause()
        observer?.invoke(Lifecycle.Event.ON_PAUSE)
    }

    override fun onStop() {
        super.onStop()
        observer?.invoke(Lifecycle.Event.ON_STOP)
    }

    /**
     * No event is raised when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        observer?.invoke(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * Only one observer is kept, and a later inject replaces the earlier one.
     */
    override fun inject(observer: (event: Lifecycle.Event) -> Unit) {
        this.observer = observer
    }
}
