/*
 * Pairs one media player with one render view so callers can drive playback and display through a
 * single object. The render view is built at construction. Each setDataSource releases any earlier
 * player, makes a new one from the factory, and attaches it to the view's surface either at once
 * (auto-play) or when the wrapped status listener first sees a Play status. A surface reaches the
 * player in one of two ways: bindSurface pushes a surface that already exists, and the listener
 * installed by initRenderView pushes one that appears later. Playback commands go to the current
 * player and switch keepScreenOn on the view, while queries return 0, 0f or false when there is no
 * player.
 */
package com.bytedance.edu.pony.video.controller

import android.graphics.Bitmap
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View

import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.Play
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.datasource.IVideoDataSource
import com.bytedance.edu.pony.video.mediaplayer.IMediaPlayer
import com.bytedance.edu.pony.video.mediaplayer.IMediaPlayerController
import com.bytedance.edu.pony.video.mediaplayer.IMediaPlayerSupplier
import com.bytedance.edu.pony.video.mediaplayer.factory.IMediaPlayerFactory
import com.bytedance.edu.pony.video.renderview.IRenderView
import com.bytedance.edu.pony.video.renderview.IRenderViewController
import com.bytedance.edu.pony.video.renderview.IRenderViewSupplier
import com.bytedance.edu.pony.video.renderview.VideoLayoutParams
import com.bytedance.edu.pony.video.renderview.factory.IRenderViewFactory
import com.bytedance.edu.pony.video.renderview.measurer.IRenderViewMeasurer
import com.bytedance.edu.pony.video.renderview.measurer.RenderViewMeasurer
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 视频控制器呈现层
 * 管理 MediaPlayer 及 RenderView
 */
class VideoPlayerHolder(
        private val renderViewFactory: IRenderViewFactory<IRenderView>,
        private val mediaPlayerFactory: IMediaPlayerFactory<IMediaPlayer>) :
        IMediaPlayerController,
        IMediaPlayerSupplier,
        IRenderViewController,
        IRenderViewSupplier {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null before the first setDataSource and after release, and every forwarder uses safe calls,
     * so commands issued then are dropped.
     */
    private var mediaPlayer: IMediaPlayer? = null
    private var renderView: IRenderView
    /**
     * When true, bind keeps the current render view for a new player instead of building another.
     */
    private var reuseRenderView = false
    /**
     * Cleared by the first bind, so the view made in init serves the first player even when
     * reuseRenderView is false.
     */
    private var firstCreatedRenderView = true
    private var isAutoPlay = true

    private val renderViewMeasurer: IRenderViewMeasurer

    private var mediaPlayerStateListener: VideoPlayerStatusListener? = null
    /**
     * True means bind is still owed and should run on the next Play status.
     */
    private var listenerPlay = false

    /**
     * initRenderView reads the renderViewMeasurer field, so the measurer must be assigned before
     * that call.
     */
    init {
        this.renderView = this.renderViewFactory.createRenderView()
        this.renderViewMeasurer = RenderViewMeasurer()
        initRenderView(renderView)
    }

    override fun getRenderView(): View {
        return renderView.getRenderView()
    }

    override fun getMediaPlayer(): IMediaPlayer? {
        return mediaPlayer
    }

    override fun updateVideoLayoutParams(params: VideoLayoutParams) {
        renderView.updateVideoLayoutParams(params)
    }

    /**
     * 此接口会透传到 RenderView.setReuseRenderView(boolean reuse)
     */
    internal fun setReuseRenderView(reuse: Boolean) {
        // Also kept here because bind reads it to choose between a new view and the current one.
        this.reuseRenderView = reuse
        this.renderView.setReuseRenderView(reuse)
    }

    internal fun setMediaPlayerListener(listener: VideoPlayerStatusListener) {
        // The wrapper forwards every status first, then runs the deferred bind once, and clearing
        // listenerPlay stops later Play statuses, such as a resume after pause, from binding
        // again.
        mediaPlayerStateListener = object : VideoPlayerStatusListener {
            override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
                listener.onVideoStatusChanged(videoStatus)
                // 非自动播放时，等到开始播放再绑定渲染视图
                if (listenerPlay && videoStatus is Play) {
                    bind()
                    listenerPlay = false
                }
            }
        }
    }

    override fun setDataSource(dataSource: IVideoDataSource<*>) {
        // The old player is released before the factory makes a new one, so this holder keeps at
        // most one player.
        releaseMediaPlayer()

        mediaPlayer = mediaPlayerFactory.createMediaPlayer()
        // Example: with isAutoPlay false, listenerPlay becomes true and no surface is attached
        // until the new player reports Play, at which point the wrapper calls bind.
        if (isAutoPlay) {
            listenerPlay = false
            bind()
        } else {
            listenerPlay = true
        }
        getRenderView().keepScreenOn = true
        // This is attached only if setMediaPlayerListener ran earlier, and a listener set later
        // reaches players only from the next setDataSource on.
        mediaPlayerStateListener?.let {
            mediaPlayer?.setMediaPlayerStateListener(it)
        }

        // 以下依赖 mediaPlayer
        mediaPlayer?.setAutoPlay(isAutoPlay)
        mediaPlayer?.setDataSource(dataSource)
    }

    private fun bind() {
        // 如果不是第一次创建且不用复用 RenderView，则先重新创建 RenderView
        if (!firstCreatedRenderView && !reuseRenderView) {
            // Example: on a second setDataSource with reuse false, a new view is made and gets its
            // surface through its listener, and getRenderView now returns this new view. With
            // reuse true, bindSurface binds to the current view instead.
            renderView = renderViewFactory.createRenderView()
            initRenderView(renderView)
        } else {
            bindSurface()
        }
        firstCreatedRenderView = false
    }

    private fun initRenderView(renderView: IRenderView) {
        // The callback reads the mediaPlayer field when it fires, so it targets whichever player
        // is current then, or none.
        renderView.setSurfaceAvailableListener(object : IRenderView.SurfaceAvailableListener {
            override fun onSurfaceAvailable(surface: Surface) {
                mediaPlayer?.setSurface(surface)
            }

            override fun onSurfaceHolderAvailable(surfaceHolder: SurfaceHolder) {
                mediaPlayer?.setDisplay(surfaceHolder)
            }
        })

        renderView.setRenderViewMeasurer(renderViewMeasurer)
    }

    /**
     * 将视图渲染容器与播放器进行绑定
     */
    private fun bindSurface() {
        // If the surface is not ready, nothing happens here, and the listener set in
        // initRenderView attaches it once it becomes available.
        if (renderView.isSurfaceAvailable()) {
            val surface = renderView.getSurface()
            val surfaceHolder = renderView.getSurfaceHolder()
            // A Surface is preferred, and the SurfaceHolder is used only when getSurface returns
            // null.
            if (surface != null) {
                mediaPlayer?.setSurface(surface)
            } else if (surfaceHolder != null) {
                mediaPlayer?.setDisplay(surfaceHolder)
            }
        }
    }

    override fun setAutoPlay(isAutoPlay: Boolean) {
        // Stored so the next setDataSource applies it, and also pushed to the current player if
        // there is one.
        this.isAutoPlay = isAutoPlay
        mediaPlayer?.setAutoPlay(isAutoPlay)
    }

    override fun play() {
        getRenderView().keepScreenOn = true
        mediaPlayer?.play()
    }

    override fun passivePlay() {
        getRenderView().keepScreenOn = true
        mediaPlayer?.passivePlay()
    }

    override fun pause() {
        getRenderView().keepScreenOn = false
        mediaPlayer?.pause()
    }

    override fun passivePause() {
        getRenderView().keepScreenOn = false
        mediaPlayer?.passivePause()
    }

    override fun stop() {
        getRenderView().keepScreenOn = false
        mediaPlayer?.stop()
    }

    override fun setLoop(isLoop: Boolean) {
        mediaPlayer?.setLoop(isLoop)
    }

    override fun setSpeed(speed: Float) {
        mediaPlayer?.setSpeed(speed)
    }

    override fun seekTo(millisecond: Long) {
        mediaPlayer?.seekTo(millisecond)
    }

    override fun setVolume(volume: Float) {
        mediaPlayer?.setVolume(volume)
    }

    override fun getVolume(): Float {
        return if (mediaPlayer != null) mediaPlayer!!.getVolume() else 0f
    }

    override fun setMute(mute: Boolean) {
        mediaPlayer?.setMute(mute)
    }

    override fun getPlayPosition(): Long {
        return if (mediaPlayer != null) mediaPlayer!!.getPlayPosition() else 0
    }

    override fun getVideoDuration(): Long {
        return if (mediaPlayer != null) mediaPlayer!!.getVideoDuration() else 0
    }

    override fun getCurrentVideoFrame(): Bitmap? {
        return renderView.getCurrentVideoFrame()
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.isPlaying()
    }

    override fun isCompleted(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.isCompleted()
    }

    override fun isRendering(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.isRendering()
    }

    override fun release() {
        // The view's current surface is released before the player, and the render view object
        // itself is kept.
        getRenderView().keepScreenOn = false

        val surface = renderView.getSurface()
        surface?.release()
        releaseMediaPlayer()
    }

    private fun releaseMediaPlayer() {
        // Calling this again does nothing, because the field is null after the first call.
        if (this.mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }
}
