/*
 * Layer event carrying the host activity's Lifecycle.Event to listeners and layers.
 */
package com.bytedance.edu.pony.video.event

import androidx.lifecycle.Lifecycle

class OnHostActivityLifecycleChanged(val event: Lifecycle.Event) :
    BaseVideoLayerEvent
