/*
 * Contract for a video render view: it exposes the View itself, a Surface or SurfaceHolder for the
 * player, layout updates and frame capture. A listener is told when a surface is ready, and a
 * measurer controls sizing.
 */
package com.bytedance.edu.pony.video.renderview

import android.view.Surface
import android.view.SurfaceHolder

import com.bytedance.edu.pony.video.renderview.measurer.IRenderViewMeasurer

interface IRenderView : IRenderViewSupplier, IRenderViewController {

    fun isSurfaceAvailable(): Boolean

    fun getSurface(): Surface?

    fun getSurfaceHolder(): SurfaceHolder?

    fun setSurfaceAvailableListener(listener: SurfaceAvailableListener)

    fun setRenderViewMeasurer(measurer: IRenderViewMeasurer)

    fun setReuseRenderView(reuse: Boolean)

    interface SurfaceAvailableListener {
        fun onSurfaceAvailable(surface: Surface)

        fun onSurfaceHolderAvailable(surfaceHolder: SurfaceHolder)
    }
}
