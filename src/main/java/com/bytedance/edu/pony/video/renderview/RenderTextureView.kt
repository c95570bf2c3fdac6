/*
 * TextureView-based IRenderView that listens to its own texture lifecycle and wraps each new
 * SurfaceTexture in a Surface handed to the listener. With reuse enabled, the texture and Surface
 * outlive detachment and are reattached when a texture is available again, so the player keeps
 * drawing to the same Surface. Sizing goes through an optional measurer: updateVideoLayoutParams
 * feeds it size, rotation and scale, then requests layout so onMeasure applies the result.
 */
package com.bytedance.edu.pony.video.renderview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View

import com.bytedance.edu.pony.video.renderview.measurer.IRenderViewMeasurer

class RenderTextureView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener, IRenderView {

    private var renderViewMeasurer: IRenderViewMeasurer? = null

    private var surfaceAvailableListener: IRenderView.SurfaceAvailableListener? = null

    private var availableSurfaceTexture: SurfaceTexture? = null

    private var availableSurface: Surface? = null

    private var reuseRenderView: Boolean = false

    init {
        // Registering itself here routes the texture lifecycle callbacks into this class.
        surfaceTextureListener = this
    }

    override fun getRenderView(): View {
        return this
    }

    override fun isSurfaceAvailable(): Boolean {
        return availableSurface != null
    }

    override fun getSurface(): Surface? {
        return availableSurface
    }

    override fun getSurfaceHolder(): SurfaceHolder? {
        // A TextureView has no SurfaceHolder, so this is always null.
        return null
    }

    override fun setSurfaceAvailableListener(listener: IRenderView.SurfaceAvailableListener) {
        this.surfaceAvailableListener = listener
    }

    override fun updateVideoLayoutParams(params: VideoLayoutParams) {
        // Without a measurer, the params are dropped and no layout is requested.
        val renderViewMeasurer = renderViewMeasurer
        if (renderViewMeasurer != null) {
            val videoSize = params.videoSize
            // Size is applied only when both dimensions are positive, so for example 1280x0 is
            // skipped.
            if (videoSize != null && videoSize.videoWidth > 0 && videoSize.videoHeight > 0) {
                renderViewMeasurer.setVideoSize(videoSize.videoWidth, videoSize.videoHeight)
            }
            // The default rotation of -1 means unset and is not passed on.
            if (params.videoRotationDegree >= 0) {
                renderViewMeasurer.setVideoRotation(params.videoRotationDegree)
            }
            renderViewMeasurer.setVideoScaleType(params.videoScaleType)
            requestLayout()
        }
    }

    override fun setRenderViewMeasurer(measurer: IRenderViewMeasurer) {
        this.renderViewMeasurer = measurer
    }

    override fun setReuseRenderView(reuse: Boolean) {
        this.reuseRenderView = reuse
    }

    override fun getCurrentVideoFrame(): Bitmap? {
        // TextureView returns null here when its texture is not available.
        return bitmap
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Super runs first so that a measured size exists. The measurer overrides it only when
        // both values are positive; for example, [0, 720] keeps the default.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val renderViewMeasurer = renderViewMeasurer
        if (renderViewMeasurer != null) {
            val measuredSize = renderViewMeasurer.doMeasure(widthMeasureSpec, heightMeasureSpec)
            if (measuredSize[0] > 0 && measuredSize[1] > 0) {
                setMeasuredDimension(measuredSize[0], measuredSize[1])
            }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        if (surface == null) {
            return
        }
        val availableSurfaceTexture = availableSurfaceTexture
        // On reattach, restoring the retained texture keeps the old Surface valid and notifies no
        // one. If that throws, the new texture is wrapped instead.
        if (availableSurfaceTexture != null) {
            try {
                setSurfaceTexture(availableSurfaceTexture)
            } catch (ex: Exception) {
                recreateSurface(surface)
            }
        } else {
            recreateSurface(surface)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // Returning false tells TextureView not to release the texture, which is kept for
        // reattachment when reuse is on.
        if (!reuseRenderView) {
            availableSurface?.release()
            availableSurface = null
            availableSurfaceTexture = null
        }
        return !reuseRenderView
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    private fun recreateSurface(surface: SurfaceTexture) {
        availableSurfaceTexture = surface
        val availableSurface = Surface(surface)
        // The listener receives the new Surface before the field is updated.
        surfaceAvailableListener?.onSurfaceAvailable(availableSurface)
        this.availableSurface = availableSurface
    }
}
