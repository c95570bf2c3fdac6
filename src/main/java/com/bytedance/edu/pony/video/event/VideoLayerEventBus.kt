/*
 * Delivers each event first to every registered listener, then to layers in the set's iteration
 * order until one returns true from handleLayerEvent. Listeners cannot stop delivery to layers.
 */
package com.bytedance.edu.pony.video.event

import com.bytedance.edu.pony.video.layer.ILayer
import java.util.concurrent.CopyOnWriteArraySet

class VideoLayerEventBus(val layers: Set<ILayer>) {

    /**
     * A copy-on-write set lets listeners register or unregister during dispatch without error and
     * ignores duplicates.
     */
    private val videoLayerEventListeners = CopyOnWriteArraySet<IVideoLayerEventListener>()

    fun registerListener(listener: IVideoLayerEventListener) {
        videoLayerEventListeners.add(listener)
    }

    fun unregisterListener(listener: IVideoLayerEventListener) {
        videoLayerEventListeners.remove(listener)
    }

    fun dispatchEvent(event: BaseVideoLayerEvent) {
        videoLayerEventListeners.forEach {
            it.onLayerEventReceive(event)
        }

        // stop at the first layer that consumes the event
        for (layer in layers) {
            if (layer.handleLayerEvent(event)) {
                break
            }
        }
    }
}
