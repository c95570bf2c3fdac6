/*
 * A FrameLayout that shows a cover image above a video render view and passes playback setup to a
 * VideoControllerImpl. Settings made before a source exists are held in the VideoConfigCache from
 * getVideoConfigCache. setVideoDataSource creates the controller on first use and sets up the
 * cover. It then hands over the cached values and listeners, drops the cache and puts the render
 * view beneath the cover. Window focus, visibility and attach/detach callbacks are posted to the
 * config's IVideoViewStateHandler. In local test builds with a stored flag, a debug overlay is
 * added for the TT engine.
 */
package com.bytedance.edu.pony.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView

import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.config.DefaultVideoConfig
import com.bytedance.edu.pony.video.config.IVideoConfig
import com.bytedance.edu.pony.video.controller.VideoController
import com.bytedance.edu.pony.video.controller.VideoControllerImpl
import com.bytedance.edu.pony.video.datasource.IVideoDataSource
import com.bytedance.edu.pony.video.lifecycle.LifecycleMonitor
import com.bytedance.edu.pony.video.mediaplayer.impl.TTVideoEngineImpl
import com.bytedance.edu.pony.video.renderview.IRenderViewSupplier
import com.bytedance.edu.pony.video.utils.videoConfigKV
import com.bytedance.edu.pony.video.viewstate.IVideoViewStateHandler
import com.ss.ttvideoengine.debug.DebugTools

class SimpleVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 视频参数配置代理缓存 */
    private var videoConfigCache: VideoConfigCache? = null

    /** 视频播放控制器 */
    private var controller: VideoControllerImpl? = null

    /** 封面图 */
    private var coverView: ImageView? = null

    /** 渲染View */
    private var renderView: View? = null

    /** 是否需要重用 View，重用：不会每次创建 RenderView，否则每次都会重新创建 */
    private var reuseRenderView: Boolean = false

    /** 视频调试工具 */
    private var videoDebugTools: DebugTools? = null

    /** 视频调试信息浮层 */
    private var videoDebugHudView: View? = null

    /** 封面图隐藏监听 */
    private var coverStatusListener: VideoPlayerStatusListener? = null

    /** 视频状态管理器 */
    private var viewStateHandler: IVideoViewStateHandler? = null


    /**
     * The cover is added here, so it becomes the first child; the render view is later inserted
     * below it at index 0.
     */
    init {
        // 添加封面图
        addCoverImageView()
    }

    /**
     * 设置播放源，默认使用 [DefaultVideoConfig]
     */
    fun setVideoDataSource(dataSource: IVideoDataSource<*>) {
        // A null config here falls back to DefaultVideoConfig in the overload below.
        setVideoDataSource(dataSource, null)
    }

    /**
     * 设置参数配置、播放源
     * @param dataSource [IVideoDataSource] 播放源数据
     * @param videoConfig [IVideoConfig] 播放配置，为 null 的话会默认使用 [DefaultVideoConfig]
     */
    fun setVideoDataSource(dataSource: IVideoDataSource<*>, videoConfig: IVideoConfig?) {
        val realVideoConfig = videoConfig ?: DefaultVideoConfig

        // This block runs only on the first call, so the controller, the state handler and the
        // lifecycle observer all come from the first call's config; configs passed later are not
        // used for them.
        if (controller == null) {
            controller = VideoControllerImpl(context, realVideoConfig)
            viewStateHandler = realVideoConfig.getVideoViewStateHandler()
            // 生命周期监听安装
            LifecycleMonitor().observe(context) { event ->
                viewStateHandler?.onHostActivityLifecycleChanged(this@SimpleVideoView, event)
            }
        }
        // Order matters: the reuse flag and autoplay are set before setDataSource, while speed,
        // volume, seek, loop, mute and listeners are set after it.
        controller?.let { videoController ->

            // 设置封面图
            handleCoverImage(videoController, dataSource)

            // 1. 重用
            videoController.setReuseRenderView(reuseRenderView)

            // cache 控制范围内的参数在这里回传给 Controller
            videoConfigCache?.let { cache ->
                // 自动播放配置
                videoController.setAutoPlay(cache.isAutoPlay)
            }
            // 2.1 设置播放源数据
            videoController.setDataSource(dataSource)
            // 2.2 设置缓存过来的其他参数信息
            videoConfigCache?.let { cache ->
                if (cache.speed > 0f) videoController.setSpeed(cache.speed)
                // Speed must be strictly positive to be sent, but volume only non-negative; for
                // example volume 0f is applied while speed 0f is skipped.
                if (cache.volume >= 0f) videoController.setVolume(cache.volume)

                // A seek position of 0 is not sent, so only a positive offset moves the start
                // point.
                if (cache.seekTo > 0L) videoController.seekTo(cache.seekTo)
                videoController.setLoop(cache.loop)
                videoController.setMute(cache.mute)

                // Listeners registered on the cache before the controller existed are moved to it
                // here, then cleared so they are not registered twice.
                cache.videoStatusListeners.forEach {
                    videoController.registerVideoStateListener(it)
                }
                cache.videoStatusListeners.clear()

                cache.videoProgressListeners.forEach {
                    // A progress listener with no interval entry in the map is registered with an
                    // interval of 1.
                    val interval = cache.videoProgressIntervalMap[it] ?: 1L
                    videoController.registerVideoProgressListener(interval, it)
                }
                cache.videoProgressListeners.clear()
                cache.videoProgressIntervalMap.clear()

                // Dropping the cache means later getVideoConfigCache calls build a fresh, empty
                // one, and the next setVideoDataSource replays only what was set after this point.
                videoConfigCache = null // 将拦截的部分清空，进入正式播放阶段
            }

            // 3. 渲染View处理：不重用 or 无法重用（首次添加）
            if (renderView == null || reuseRenderView == false) {
                // On the first call renderView is null, so a view is always attached; after that
                // it is replaced on every call unless reuse is on.
                attachRenderView(videoController)
            }

            // 4. 调试信息处理
            context?.let {
                // 调试，只在 local 调试环境有效
                if (PackageChannelUtil.isLocalTest(it) && videoConfigKV.getBoolean("key_is_show_debug_tools", false)) {

                    // 这里播放器只支持 TT 播放器扩展的播放能力
                    val mediaPlayer = videoController.getMediaPlayer()
                    // The debug tools are set up only when the controller's player is a
                    // TTVideoEngineImpl; other players get no overlay.
                    if (mediaPlayer is TTVideoEngineImpl) {
                        // Any earlier tools are stopped and their overlay removed first, so
                        // repeated calls keep one overlay.
                        videoDebugTools?.stop()
                        videoDebugHudView?.let { removeView(it) }
                        videoDebugTools = DebugTools().apply {
                            // This sets a static flag on DebugTools, so it applies beyond this
                            // view.
                            DebugTools.DEBUG = true

                            val hudViewParent = ScrollView(context)
                            val hudView = LinearLayout(hudViewParent.context)
                            setInfoHudView(hudView)
                            hudViewParent.addView(hudView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

                            // The overlay is a fixed 1000 by 500 pixel box, 100 pixels from the
                            // left and top, not scaled by screen density.
                            val layoutParams = ViewGroup.MarginLayoutParams(1000, 500).apply {
                                this.leftMargin = 100
                                this.topMargin = 100
                            }
                            addView(hudViewParent, layoutParams)
                            this@SimpleVideoView.videoDebugHudView = hudViewParent

                            // 视频播放内核同步
                            setVideoEngine(mediaPlayer.getTTVideoEngine())
                            // The tools start only after the HUD view and the engine are both set.
                            start()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the cover when the source has a non-blank cover address and arranges for it to be
     * hidden once the controller reports rendering; otherwise hides it at once.
     */
    private fun handleCoverImage(videoController: VideoController, dataSource: IVideoDataSource<*>) {
        val coverUrl = dataSource.coverUri

        if (coverUrl.isNotBlank()) {
            // 设置封面图
            coverView?.let { imageView ->
                imageView.visible()

                // The image is requested at the view's current measured size, which is 0 by 0
                // before the first layout pass.
                GlideApp.with(context)
                        .load(coverUrl)
                        .override(measuredWidth, measuredHeight)
                        .into(imageView)
            }

            /** 监听，渲染起播了我们就隐藏封面图 */
            val listener = coverStatusListener ?: object : VideoPlayerStatusListener {
                override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
                    // The cover is hidden on the first status change after the controller reports
                    // rendering. The one listener is registered again only if it was cleared.
                    if (videoController.isRendering()) {
                        coverView?.gone()
                    }
                }
            }
            // The listener object is stored so later calls reuse the same instance rather than
            // building a new one.
            coverStatusListener = listener
            videoController.registerVideoStateListener(listener)
        } else {
            coverView?.gone()
        }
    }

    /**
     * 获取 VideoConfigCache
     */
    fun getVideoConfigCache(): VideoConfigCache {
        // The cache is built lazily; callers may fill it before any data source is set.
        if (videoConfigCache == null) {
            videoConfigCache = VideoConfigCache()
        }
        return videoConfigCache!!
    }

    /**
     * 获取 VideoController，尚未设置播放源时为 null
     */
    fun obtainVideoController(): VideoController? {
        // Stays null until the first setVideoDataSource call creates it.
        return controller
    }

    /**
     * 设置是否需要重用 View
     * @param reuseRenderView true：重用；false：不重用
     */
    fun setReuseRenderView(reuseRenderView: Boolean) {
        this.reuseRenderView = reuseRenderView

        // With no controller yet, the flag is still kept and passed on in setVideoDataSource.
        controller?.setReuseRenderView(reuseRenderView)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // The handler call is posted to run after the current message; before the first
        // setVideoDataSource the handler is null and nothing happens.
        post {
            viewStateHandler?.onWindowFocusChanged(this, hasWindowFocus)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        post {
            viewStateHandler?.onWindowVisibilityChanged(this, visibility)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        post {
            viewStateHandler?.onVideoViewAttachToWindow(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // getVideoConfigCache creates a cache if none exists, so after a detach a non-null cache
        // is present and its values are replayed by the next setVideoDataSource.
        getVideoConfigCache().clear() // 清空缓存的配置

        post {
            viewStateHandler?.onVideoViewDetachFromWindow(this)
        }
    }

    /**
     * 添加封面控件 [coverView]
     */
    private fun addCoverImageView() {
        // 1. 封面图初始化
        val imageView = ImageView(context).apply {
            // CENTER_CROP fills the whole view and crops the cover image rather than leaving bars.
            this.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // 2. 添加封面图
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        addView(imageView, layoutParams)
        coverView = imageView
    }

    /**
     * 添加显示的渲染 View，已有的渲染 View 会先被移除
     */
    private fun attachRenderView(renderViewSupplier: IRenderViewSupplier) {
        // The old render view is removed first, so at most one render view is a child at a time.
        if (renderView != null) removeView(renderView)
        renderView = renderViewSupplier.getRenderView()

        // 2. 添加渲染View，放在最底层
        val renderViewLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        // Index 0 puts the render view under the cover and any debug overlay, so the cover hides
        // it until rendering starts.
        addView(renderView, 0, renderViewLayoutParams)
    }
}
