/*
 * Contract for the object that holds layers. It registers and removes layers, keeps event
 * listeners, broadcasts layer events, hands out typed services and may expose the video view.
 */
package com.bytedance.edu.pony.video.layer

import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.edu.pony.video.event.IVideoLayerEventListener

interface ILayerHost {

    fun registerLayer(layer: ILayer)

    fun registerLayerIfAbsent(layer: ILayer)

    fun unregisterLayer(layer: ILayer)

    fun clearLayers()

    fun registerVideoLayerEventListener(listener: IVideoLayerEventListener)

    fun unregisterVideoLayerEventListener(listener: IVideoLayerEventListener)

    fun notifyVideoLayerEvent(vararg events: BaseVideoLayerEvent)

    fun notifyVideoLayerEvent(event: BaseVideoLayerEvent)

    fun <T : ILayerService> getService(clazz: Class<T>): T?

    val videoView: SimpleVideoView?
}
