/*
 * Hosts an alpha-channel video player inside a FrameLayout. A caller passes a lifecycle owner, a
 * parsed config and the mp4 path to init. When the enableAlphaPlayer setting is on, init builds a
 * PlayerController that renders into a GL texture view attached to this layout, then maps the
 * config into a DataSource and starts playback. The end-of-video action calls whatever callback
 * setOnEndCallback stored at that moment, so it may be set before or after init. release clears
 * the listeners, detaches the view and frees the controller.
 */
package com.bytedance.edu.pony.framework.widgets.alphaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.bytedance.pony.xspace.settings.enableAlphaPlayer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.ugc.aweme.live.alphaplayer.Configuration
import com.ss.android.ugc.aweme.live.alphaplayer.controller.PlayerController
import com.ss.android.ugc.aweme.live.alphaplayer.listener.AlphaPlayerAction
import com.ss.android.ugc.aweme.live.alphaplayer.listener.IMonitor
import com.ss.android.ugc.aweme.live.alphaplayer.model.DataSource
import com.ss.android.ugc.aweme.live.alphaplayer.player.DefaultSystemPlayer

class AlphaPlayerWidget : FrameLayout {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Null until init runs with the setting on. Every use goes through a safe call, so the other
     * methods do nothing before then.
     */
    private var playerController: PlayerController? = null
    private var endCallback: (() -> Unit)? = null

    /**
     * When enableAlphaPlayer returns false, no player is created and nothing plays, so the end
     * callback never fires.
     */
    fun init(owner: LifecycleOwner, configJson: AlphaConfigModel, mp4Path: String) {
        if (enableAlphaPlayer()) {
            // Must run before initDataSource, which calls start on playerController; in the
            // reverse order start would be skipped by the safe call.
            initPlayer(owner)
            initDataSource(configJson, mp4Path)
        }
    }

    fun setOnEndCallback(callback: () -> Unit) {
        this.endCallback = callback
    }

    private fun initPlayer(owner: LifecycleOwner) {
        val configuration = Configuration()
            .setContext(context)
            .setLifecycleOwner(owner)
            .setAlphaVideoViewType(Configuration.GL_TEXTURE_VIEW)
        playerController =
            PlayerController.get(configuration, DefaultSystemPlayer())
        // Only endAction does anything; start and video-size events are ignored.
        playerController?.withVideoAction(object : AlphaPlayerAction {
            override fun startAction() {

            }

            override fun onVideoSizeChange(videoWidth: Int, videoHeight: Int, scaleType: DataSource.ScaleType?) {
            }

            override fun endAction() {
                endCallback?.invoke()
            }
        })
        // Both monitor callbacks are empty, so playback errors and init failures reported here are
        // dropped.
        playerController?.setMonitor(object : IMonitor {
            override fun monitor(
                state: Boolean,
                playType: String?,
                what: Int,
                extra: Int,
                errorInfo: String?
            ) {
            }

            override fun monitorInit(message: String?, throwable: Exception?) {
            }
        })
        playerController?.attachAlphaView(this)
    }

    //初始化数据源
    private fun initDataSource(configJson: AlphaConfigModel, mp4Path: String) {
        val dataSource = DataSource()
        //设置竖屏视频信息
        configJson.portrait?.let {
            // Only fields present in the config are copied; a null field leaves the DataInfo value
            // it was built with. Every DataInfo gets the same mp4Path, so portrait and landscape
            // differ only in layout values.
            val dataInfo = DataSource.DataInfo(mp4Path).apply {
                it.align?.let { align -> this.setScaleType(align) }
                it.version?.let { version -> this.version = version }
                it.videoWidth?.let { videoWidth -> this.videoWidth = videoWidth }
                it.videoHeight?.let { videoHeight -> this.videoHeight = videoHeight }
                it.actualWidth?.let { actualWidth -> this.actualWidth = actualWidth }
                it.actualHeight?.let { actualHeight -> this.actualHeight = actualHeight }
                it.alphaFrame?.let { alphaFrame -> this.alphaArea = alphaFrame.toIntArray() }
                it.rgbFrame?.let { rgbFrame -> this.rgbArea = rgbFrame.toIntArray() }
            }
            dataSource.portraitDataInfo = dataInfo
            //如果没有横屏视频信息，则横竖屏都使用竖屏视频配置
            if (configJson.landscape == null) {
                dataSource.landscapeDataInfo = dataInfo
            }
        }
        //设置横屏视频信息
        configJson.landscape?.let {
            // Same field mapping as the portrait block, but applied to the landscape description.
            val dataInfo = DataSource.DataInfo(mp4Path).apply {
                it.align?.let { align -> this.setScaleType(align) }
                it.version?.let { version -> this.version = version }
                it.videoWidth?.let { videoWidth -> this.videoWidth = videoWidth }
                it.videoHeight?.let { videoHeight -> this.videoHeight = videoHeight }
                it.actualWidth?.let { actualWidth -> this.actualWidth = actualWidth }
                it.actualHeight?.let { actualHeight -> this.actualHeight = actualHeight }
                it.alphaFrame?.let { alphaFrame -> this.alphaArea = alphaFrame.toIntArray() }
                it.rgbFrame?.let { rgbFrame -> this.rgbArea = rgbFrame.toIntArray() }
            }
            dataSource.landscapeDataInfo = dataInfo
            //如果没有竖屏视频信息，则横竖屏都使用横屏视频配置
            if (configJson.portrait == null) {
                dataSource.portraitDataInfo = dataInfo
            }
        }
        // Auto-release is turned off, so freeing the player is left to an explicit release call.
        dataSource.setAutoRelease(false)
        // If both portrait and landscape are null, neither DataInfo slot is set before the
        // DataSource is started.
        playerController?.start(dataSource)
    }

    /**
     * Clears the action and monitor first, then detaches the view and releases the controller.
     * Does nothing if init never created a player.
     */
    fun release() {
        playerController?.withVideoAction(null)
        playerController?.setMonitor(null)
        playerController?.detachAlphaView(this)
        playerController?.release()
    }
}
