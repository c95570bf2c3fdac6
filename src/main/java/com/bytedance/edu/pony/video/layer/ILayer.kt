/*
 * Contract for a video layer: its layout and z-order, its host and view, its nested sub-layers,
 * and event flow both up to the host and down through handleLayerEvent.
 */
package com.bytedance.edu.pony.video.layer

import android.view.View
import androidx.annotation.LayoutRes
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

interface ILayer {

    @LayoutRes
    fun getLayoutResId(): Int

    fun getZOrder(): Int

    fun injectLayerHost(layerHost: ILayerHost)

    fun getView(): View?

    fun setView(view: View)

    fun hasUI() = true

    fun initView()

    fun registerSubLayer(subLayer: ILayer)

    fun unregisterSubLayer(subLayer: ILayer)

    fun notifyLayerEvent(vararg events: BaseVideoLayerEvent)

    fun handleLayerEvent(event: BaseVideoLayerEvent): Boolean
}
