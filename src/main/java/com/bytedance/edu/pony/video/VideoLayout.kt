/*
 * Hosts a video view plus a set of pluggable layers, and routes host events to those layers.
 * Layers go into a concurrent set. Those with UI get their layout inflated and inserted at a child
 * index taken from their z-order, and then they are initialized and given this host. Window attach
 * and detach, focus, visibility, app foreground and background, and host activity lifecycle
 * changes are each wrapped as a layer event and sent through notifyVideoLayerEvent. That method
 * lets a subclass consume an event before the bus dispatches it. The app status listener is
 * registered on attach and removed on detach, so it is active only while the view is in a window.
 */
package com.bytedance.edu.pony.video

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.edu.pony.video.event.IVideoLayerEventListener
import com.bytedance.edu.pony.video.event.OnAppBackground
import com.bytedance.edu.pony.video.event.OnAppForeground
import com.bytedance.edu.pony.video.event.OnHostActivityLifecycleChanged
import com.bytedance.edu.pony.video.event.OnHostViewAttachToWindow
import com.bytedance.edu.pony.video.event.OnHostViewDetachFromWindow
import com.bytedance.edu.pony.video.event.OnWindowFocusChanged
import com.bytedance.edu.pony.video.event.OnWindowVisibilityChanged
import com.bytedance.edu.pony.video.event.VideoLayerEventBus
import com.bytedance.edu.pony.video.layer.ILayer
import com.bytedance.edu.pony.video.layer.ILayerHost
import com.bytedance.edu.pony.video.layer.ILayerService
import com.bytedance.edu.pony.video.layer.BaseLazyLayer
import com.bytedance.edu.pony.video.lifecycle.LifecycleMonitor
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.min

/**
 * 播放器容器布局，
 * 可组装 [SimpleVideoView] 及其他图层
 */
open class VideoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILayerHost {

    /**
     * A copy-on-write set keeps insertion order and tolerates adding or removing layers while
     * events iterate over it. Adding a layer that is already present does not add it twice.
     */
    private val layers = CopyOnWriteArraySet<ILayer>()

    /**
     * This is looked up on every access rather than cached. It resolves to the view inflated from
     * video_layout_with_layer in init.
     */
    override val videoView: SimpleVideoView
        get() = findViewById(R.id.videoView)

    private val videoLayerEventBusDelegate = lazy {
        // The bus is built on first use and is handed this same set of layers.
        VideoLayerEventBus(layers)
    }

    private val lifecycleMonitorDelegate = lazy {
        LifecycleMonitor()
    }

    private val appStatusChangeListener = object : AppUtilsCenter.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity, isAppLaunch: Boolean) {
            // The foreground callback that comes with app launch is ignored, so layers only hear
            // about returns from the background.
            if (isAppLaunch) {
                return
            }
            notifyVideoLayerEvent(OnAppForeground())
        }

        override fun onBackground() {
            notifyVideoLayerEvent(OnAppBackground())
        }
    }

    init {
        // Inflation has to happen before any videoView access, because the getter searches this
        // layout's children.
        LayoutInflater.from(context).inflate(R.layout.video_layout_with_layer, this)
        lifecycleMonitor.observe(context) {
            notifyVideoLayerEvent(OnHostActivityLifecycleChanged(it))
        }
    }

    override fun registerLayer(layer: ILayer) {
        layers.add(layer)
        // An inactive lazy layer stays in the set, so service lookup and duplicate checks still
        // find it. It gets no view, no initView and no host injection here.
        if (layer is BaseLazyLayer && !layer.isActivated) {
            return
        }
        if (layer.hasUI()) {
            val layoutResId = layer.getLayoutResId()
            // A UI layer without a positive layout id stays registered, but it gets no view, no
            // initView and no host.
            if (layoutResId <= 0) {
                return
            }
            val layerIndex = layer.getZOrder()
            val layerView = LayoutInflater.from(context).inflate(layoutResId, this, false)
            layer.setView(layerView)
            layerView.setTag(R.id.layerIndex, layerIndex)
            (0 until childCount).map { getChildAt(it) }.forEachIndexed { _, child ->
                (child.getTag(R.id.layerIndex) as? Int)?.toInt()
            }
            // The z-order is used as the child index, clamped to the current child count. With 2
            // children, a z-order of 5 appends at index 2, while a z-order of 0 places the layer
            // beneath the existing children.
            addView(layerView, min(childCount, layerIndex))
        }
        // initView runs after setView, so a UI layer's view is already set when it initializes;
        // the host is injected last.
        layer.initView()
        layer.injectLayerHost(this)
    }

    override fun registerLayerIfAbsent(layer: ILayer) {
        // This matches on the exact runtime class, so a subclass of an already registered layer
        // still counts as absent.
        layers.find {
            it::class.java == layer::class.java
        } ?: registerLayer(layer)
    }

    override fun <T : ILayerService> getService(clazz: Class<T>): T? {
        // Iteration follows registration order, so the most recently registered layer whose class
        // is assignable to the requested type is returned. The result is null if none matches.
        return layers.findLast {
            clazz.isAssignableFrom(it::class.java)
        } as? T
    }

    override fun unregisterLayer(layer: ILayer) {
        // The view is removed only when the layer was actually in the set.
        if (layers.remove(layer) && layer.hasUI()) {
            removeView(layer.getView())
        }
    }

    override fun clearLayers() {
        layers.forEach {
            if (it.hasUI()) {
                removeView(it.getView())
            }
        }
        layers.clear()
    }

    final override fun notifyVideoLayerEvent(event: BaseVideoLayerEvent) {
        // If a subclass returns true from processLayerEvent, the event never reaches the bus or
        // its listeners.
        if (processLayerEvent(event)) {
            return
        }
        videoLayerEventBus.dispatchEvent(event)
    }

    final override fun notifyVideoLayerEvent(vararg events: BaseVideoLayerEvent) {
        events.forEach {
            notifyVideoLayerEvent(it)
        }
    }

    override fun registerVideoLayerEventListener(listener: IVideoLayerEventListener) {
        videoLayerEventBus.registerListener(listener)
    }

    override fun unregisterVideoLayerEventListener(listener: IVideoLayerEventListener) {
        videoLayerEventBus.unregisterListener(listener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This pairs with the unregister in onDetachedFromWindow, so attaching again does not add
        // a second registration.
        AppUtilsCenter.registerAppStatusListener(appStatusChangeListener)
        notifyVideoLayerEvent(OnHostViewAttachToWindow())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The detach event is dispatched while the app status listener is still registered.
        notifyVideoLayerEvent(OnHostViewDetachFromWindow())
        AppUtilsCenter.unregisterAppStatusListener(appStatusChangeListener)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        notifyVideoLayerEvent(OnWindowFocusChanged(hasWindowFocus))
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        notifyVideoLayerEvent(OnWindowVisibilityChanged(visibility))
    }

    private val lifecycleMonitor: LifecycleMonitor
        get() = lifecycleMonitorDelegate.value

    private val videoLayerEventBus: VideoLayerEventBus
        get() = videoLayerEventBusDelegate.value

    /**
     * This is a hook for subclasses: returning true consumes the event, and the default lets every
     * event through.
     */
    open fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        return false
    }
}
