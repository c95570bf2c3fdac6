/*
 * Lets a lifecycle source accept a single callback for lifecycle events.
 */
package com.bytedance.edu.pony.video.lifecycle

import androidx.lifecycle.Lifecycle

internal interface LifecycleInjector {

    fun inject(observer: (event: Lifecycle.Event) -> Unit)
}
