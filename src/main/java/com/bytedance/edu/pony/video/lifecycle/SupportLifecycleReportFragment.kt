/*
 * Relays the host fragment's lifecycle callbacks to one injected observer as Lifecycle.Event
 * values, each sent after the matching super call. Events fired before inject is called are
 * dropped, and a later inject replaces the earlier observer.
 */
package com.bytedance.edu.pony.video.lifecycle

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/**
 * @description
 *
 * Fragment的生命周期回调
 */
class SupportLifecycleReportFragment : Fragment(), LifecycleInjector {

    /**
     * Only one observer is kept at a time.
     */
    private var observer: ((event: Lifecycle.Event) -> Unit)? = null


    /**
     * ON_CREATE 在 onActivityCreated 中分发
     * */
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

    override fun onDestroy() {
        super.onDestroy()
        // The observer reference is kept after ON_DESTROY, since nothing here clears it.
        observer?.invoke(Lifecycle.Event.ON_DESTROY)
    }

    override fun inject(observer: (event: Lifecycle.Event) -> Unit) {
        this.observer = observer
    }
}
