/*
 * Base for layers. It holds the host, its view and a set of sub-layers. It sends outgoing events
 * up to the host and passes incoming events down through the sub-layers before handling them
 * itself.
 */
package com.bytedance.edu.pony.video.layer

import android.view.View
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.android.extensions.LayoutContainer

abstract class BaseLayer : ILayer, LayoutContainer {

    /**
     * Stays null until injectLayerHost runs, and events sent before then are dropped.
     */
    var layerHost: ILayerHost? = null

    private var layerView: View? = null

    /**
     * The copy-on-write set ignores duplicates and iterates over a snapshot, so sub-layers can be
     * added or removed while an event is being dispatched.
     */
    private val subLayers = CopyOnWriteArraySet<ILayer>()

    override fun injectLayerHost(layerHost: ILayerHost) {
        this.layerHost = layerHost
    }

    override fun setView(view: View) {
        this.layerView = view
    }

    override fun getView(): View? {
        return layerView
    }

    final override val containerView: View?
        get() = layerView

    override fun registerSubLayer(subLayer: ILayer) {
        subLayers.add(subLayer)
        if (subLayer is BaseLazyLayer) {
        }
    }

    override fun unregisterSubLayer(subLayer: ILayer) {
        subLayers.remove(subLayer)
    }

    /**
     * Each event goes to the host on its own, in order.
     */
    final override fun notifyLayerEvent(vararg events: BaseVideoLayerEvent) {
        events.forEach {
            layerHost?.notifyVideoLayerEvent(it)
        }
    }

    /**
     * Sub-layers are asked in insertion order, and the first one that returns true stops the
     * dispatch. For example, with sub-layers A and B, if A returns false and B returns true,
     * processLayerEvent is never called.
     */
    final override fun handleLayerEvent(event: BaseVideoLayerEvent): Boolean {
        subLayers.forEach {
            if (it.handleLayerEvent(event)) return true
        }
        return processLayerEvent(event)
    }

    open fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        return false
    }
}
