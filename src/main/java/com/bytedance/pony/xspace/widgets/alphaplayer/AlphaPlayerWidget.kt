/*
 * Hosts an alpha-channel video player inside a FrameLayout. When the setting allows it, init first
 * builds a PlayerController that is bound to the lifecycle owner and attached to this view. It
 * then builds a DataSource from the config and starts playback. initPlayer must run first because
 * start goes through the controller. The end action forwards to the callback given to
 * setOnEndCallback, and release detaches the listeners and the view before it releases the
 * controller.
 */
package com.bytedance.pony.xspace.widgets.alphaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.bytedance.pony.xspace.settings.enableAlphaPlayer
import com.ss.android.ugc.aweme.live.alphaplayer.Configuration
import com.ss.android.ugc.aweme.live.alphaplayer.controller.PlayerController
import com.ss.android.ugc.aweme.live.alphaplayer.listener.AlphaPlayerAction
import com.ss.android.ugc.aweme.live.alphaplayer.listener.IMonitor
import com.ss.android.ugc.aweme.live.alphaplayer.model.DataSource
import com.ss.android.ugc.aweme.live.alphaplayer.player.DefaultSystemPlayer

class AlphaPlayerWidget : FrameLayout {
    /**
     * Stays null when the setting disables the player, so start and every call in release do
     * nothing.
     */
    private var playerController: PlayerController? = null

    /**
     * Read when the video ends, so it may be set before or after init.
     */
    private var endCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun init(owner: LifecycleOwner, configJson: AlphaConfigModel, mp4Path: String) {

        // When disabled, nothing is created and endCallback never fires for this widget.
        if (!enableAlphaPlayer()) {
            return
        }

        initPlayer(owner)
        initDataSource(configJson, mp4Path)
    }

    fun setOnEndCallback(callback: (() -> Unit)) {
        endCallback = callback
    }

    private fun initPlayer(owner: LifecycleOwner) {
        // Selects the GL texture view type for the alpha video and uses DefaultSystemPlayer as the
        // player.
        val configuration = Configuration()
                .setContext(context)
                .setLifecycleOwner(owner)
                .setAlphaVideoViewType(Configuration.GL_TEXTURE_VIEW)
        playerController = PlayerController.get(configuration, DefaultSystemPlayer())
        playerController?.withVideoAction(object : AlphaPlayerAction {
            override fun startAction() {
            }

            override fun endAction() {
                endCallback?.invoke()
            }

            override fun onVideoSizeChange(videoWidth: Int, videoHeight: Int, scaleType: DataSource.ScaleType?) {
            }

        })

        // Receives init and playback reports, but both handlers ignore them.
        playerController?.setMonitor(object : IMonitor {
            override fun monitorInit(message: String?, exception: Exception?) {

            }

            override fun monitor(state: Boolean, playType: String?, what: Int, extra: Int, errorInfo: String?) {

            }
        })

        playerController?.attachAlphaView(this)
    }

    private fun initDataSource(configJson: AlphaConfigModel, mp4Path: String) {
        val dataSource = DataSource()

        // Applies only the fields present in the config; absent ones keep DataInfo's defaults.
        // alphaFrame and rgbFrame are converted to int arrays for the alpha and RGB areas.
        configJson.portrait?.let {
            val portraitData = DataSource.DataInfo(mp4Path).apply {
                it.align?.let { scaleType -> setScaleType(scaleType) }
                it.version?.let { version -> setVersion(version) }
                it.videoWidth?.let { videoWidth -> setVideoWidth(videoWidth) }
                it.videoHeight?.let { videoHeight -> setVideoHeight(videoHeight) }
                it.actualWidth?.let { actualWidth -> setActualWidth(actualWidth) }
                it.actualHeight?.let { actualHeight -> setActualHeight(actualHeight) }
                it.alphaFrame?.let { alphaArea -> setAlphaArea(alphaArea.toIntArray()) }
                it.rgbFrame?.let { rgbArea -> setRgbArea(rgbArea.toIntArray()) }
            }

            dataSource.portraitDataInfo = portraitData

            if (configJson.landscape == null) {
                // landscape为null时，横屏也使用竖屏的配置
                dataSource.landscapeDataInfo = portraitData
            }
        }

        // Mirrors the portrait branch. If portrait is missing, the landscape info fills both
        // slots, and when both are present each slot keeps its own. Both orientations play the
        // same mp4Path. If both are null, the source carries no info but start is still called.
        configJson.landscape?.let {
            val landscapeData = DataSource.DataInfo(mp4Path).apply {
                it.align?.let { scaleType -> setScaleType(scaleType) }
                it.version?.let { version -> setVersion(version) }
                it.videoWidth?.let { videoWidth -> setVideoWidth(videoWidth) }
                it.videoHeight?.let { videoHeight -> setVideoHeight(videoHeight) }
                it.actualWidth?.let { actualWidth -> setActualWidth(actualWidth) }
                it.actualHeight?.let { actualHeight -> setActualHeight(actualHeight) }
                it.alphaFrame?.let { alphaArea -> setAlphaArea(alphaArea.toIntArray()) }
                it.rgbFrame?.let { rgbArea -> setRgbArea(rgbArea.toIntArray()) }
            }

            dataSource.landscapeDataInfo = landscapeData

            if (configJson.portrait == null) {
                dataSource.portraitDataInfo = landscapeData
            }
        }

        // With auto-release off, tear-down is left to release().
        dataSource.setAutoRelease(false)

        playerController?.start(dataSource)
    }

    fun release() {
        // Removes the listeners first, so no end callback fires during tear-down.
        playerController?.withVideoAction(null)
        playerController?.setMonitor(null)
        playerController?.detachAlphaView(this)
        playerController?.release()
    }
}
