/*
 * Callback that VideoLayerEventBus invokes with every dispatched event, before any layer sees it.
 */
package com.bytedance.edu.pony.video.event

interface IVideoLayerEventListener {

    fun onLayerEventReceive(event: BaseVideoLayerEvent)
}
