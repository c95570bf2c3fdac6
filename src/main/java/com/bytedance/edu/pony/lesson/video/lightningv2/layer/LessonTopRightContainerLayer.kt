/*
 * Shows an entry in the top-right container over the lesson video, and exposes that container
 * through ITopRightContainerService. Layer events drive it: SetOpenMap and SetGetPlayerProvider
 * store callbacks, SetDataSource decides whether the entry is started and shown, and VideoComplete
 * or ReleaseAnything stop it. The LessonEntryUtils helper is built lazily on first use and reads
 * the stored callbacks each time it calls them.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import android.view.ViewGroup
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.card.LessonEntryUtils
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ReleaseAnything
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetGetPlayerProvider
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetOpenMap
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoComplete
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderTopRightContainer
import com.bytedance.edu.pony.lesson.video.lightningv2.service.ITopRightContainerService
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_top_right_container.*

class LessonTopRightContainerLayer : BaseLessonLayer(), ITopRightContainerService {

    // Does nothing until a SetOpenMap event replaces it.
    private var openMapBlock: () -> Unit = {}
    // Returns null until a SetGetPlayerProvider event replaces it.
    private var getLessonPlayer: () -> ILessonPlayer? = { null }
    // The lambdas read openMapBlock and getLessonPlayer when called, not when built, so callbacks
    // set after construction still take effect.
    private val lessonEntryUtilsLazy = lazy(LazyThreadSafetyMode.NONE) {
        LessonEntryUtils(
            lessonLayerHost,
            topRightContainer,
            lessonLayerHost.isMainAxisVideo,
            { getLessonPlayer.invoke()!! },
            { openMapBlock.invoke() }
        )
    }

    override fun getLayoutResId(): Int = R.layout.playerv2_layout_lesson_video_top_right_container

    override fun initView() {}

    override fun getZOrder(): Int = layerOrderTopRightContainer

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when(event) {
            is SetOpenMap -> openMapBlock = event.openMapBlock
            is SetGetPlayerProvider -> getLessonPlayer = event.provider
            is SetDataSource -> {
                // The entry is only shown for main, read and explain videos outside the pre-experience lesson
                val videoType = lessonLayerHost.videoType
                // For example, a Read video outside the pre-experience lesson gives true. A Main
                // video inside it gives false, as does any other video type.
                val showRedPlus = (videoType == LessonVideoType.Main
                        || videoType == LessonVideoType.Read
                        || videoType == LessonVideoType.Explain) && !GLessonContext.isPreExp()
                if (showRedPlus) {
                    lessonEntryUtils.start()
                    topRightContainer.visible()
                } else {
                    topRightContainer.gone()
                }
            }
            is VideoComplete, is ReleaseAnything -> {
                // This goes through the lazy delegate, so a release that arrives before any
                // SetDataSource still builds the helper in order to stop it.
                lessonEntryUtils.stop()
            }
        }
        // Returns false for every event, whichever branch ran.
        return false
    }

    // Backed by the NONE-mode lazy above, which does no locking, so it relies on being reached
    // from a single thread.
    private val lessonEntryUtils: LessonEntryUtils by lessonEntryUtilsLazy

    override fun getTopRightContainer(): ViewGroup = topRightContainer

}
