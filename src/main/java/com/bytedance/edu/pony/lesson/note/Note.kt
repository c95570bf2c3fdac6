/*
 * Shows a note card as a full-size overlay over the paused lesson video, and reports the note when
 * the card is dismissed. onCreate disables the video's top-right controls, adds and raises a
 * NoteCardWidget, and pauses the video. The widget's attach callback fills in the card, and its
 * dismiss callback sends a report on the IO dispatcher and, on the UI thread, shows the note entry
 * and finishes the component. onDestroy runs AddNoteAnimator toward the view tagged "note" and
 * restores the controls, playback and NoteCardsDataManager.personalNoteShouldShow when the
 * animation ends. injectVideoWidget has to be called before onCreate, or the video is neither
 * paused nor given back its controls.
 */
package com.bytedance.edu.pony.lesson.note

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.card.AddNoteAnimator
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.INote
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.components.getNoteBreakpoint
import com.bytedance.edu.pony.lesson.common.components.LessonTipsReportWrapper
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.utils.disableAll
import com.bytedance.edu.pony.utils.enableAll
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.NoteBean
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent
import kotlinx.coroutines.Dispatchers

class Note constructor(param: ComponentParam) : INote(param) {
    private var videoWidget: IVideoWidget? = null
    private var view: NoteCardWidget? = null
    /**
     * Kept from onCreate so onDestroy can pass it to the animator.
     */
    private var container: ViewGroup? = null

    override fun injectVideoWidget(videoWidget: IVideoWidget) {
        this.videoWidget = videoWidget
    }

    override fun onCreate(container: ViewGroup) {
        super.onCreate(container)
        // Stays false while the card is open, and is set back to true only in the animator's end
        // callback in onDestroy.
        NoteCardsDataManager.personalNoteShouldShow = false
        this.container = container
        // Throws ClassCastException if the component's bean is not a NoteBean.
        val bean = this.bean as NoteBean
        videoWidget?.topRightContainer?.disableAll()
        this.view = NoteCardWidget(container.context).apply {
            // parallelComponentData!! throws if the data is null when the card is attached.
            onAttachCallback = {
                setData(bean, parallelComponentData!!.componentId)
                CommonSoundPool.play(30)
            }
            onDismissCallback = {
                getLifecycleScope()?.safeLaunch(Dispatchers.IO) {
                    // The report time is the component's start time minus 5. A start time of 12.5
                    // gives "7.5", 3.0 gives -2.0 and is sent as "0", and a missing start time
                    // gives 0.0, which is sent as "0.0".
                    val atTimeAdjust = parallelComponentData?.componentData?.startTime?.minus(5) ?: 0.0
                    // A missing component id is reported as noteId 0 and componentId "0".
                    NoteCardsDataManager.reportNote(listOf(LessonTipsReportWrapper(
                        noteId = parallelComponentData?.componentId?.toLong() ?: 0,
                        noteBean = LessonTipsCollectionContent(
                            title = bean.noteTitle,
                            url = bean.noteContent,
                            componentId = parallelComponentData?.componentId ?: "0"
                        ),
                        courseId = courseId,
                        lessonId = lessonId,
                        moduleId = moduleId,
                        sliceId = sliceId,
                        slicePackId = mainElementData.slicePackage.id,
                        breakpointId = mainElementData.id,
                        nodeType = MeshNodeType.Slice,
                        collectionType = CollectionType.Tip,
                        breakpointType = getNoteBreakpoint(mainElementData.element),
                        tagIds = listOf(),
                        breakPointTime = if (atTimeAdjust < 0) "0" else atTimeAdjust.toString()
                    )))
                }
                post {
                    // Runs without waiting for the IO report launched above, so the two happen
                    // concurrently.
                    NoteCardsDataManager.notifyEntryVisibility(true, showAnim = true)
                    finish()
                }
            }
        }
        // Added with MATCH_PARENT so the card covers the whole container.
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        videoWidget?.pause()
        view?.run {
            // Keeps the card above any other children of the container.
            bringToFront()
            post {
                // Posted, so the video components are hidden on a later UI message, after the card
                // has been added.
                videoWidget?.setVideoComponentsVisible(isVisible = false, withAnim = false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If either the video widget or the card is null, nothing animates, the flag stays false
        // and the video is not resumed.
        videoWidget?.let { widget ->
            view?.let { noteView ->
                var tempTag: View? = null
                // Throws if the video widget has no top-right container.
                val topRightContainer = widget.topRightContainer!!
                (0 until topRightContainer.childCount).map { topRightContainer.getChildAt(it) }.forEach {
                    // If several children carry the "note" tag, the last one wins. If none does,
                    // null is passed as the animator's target.
                    if (it.tag == "note") {
                        tempTag = it
                    }
                }
                // The end callback reverses what onCreate did: it restores the flag, resumes the
                // video and re-enables the top-right controls.
                AddNoteAnimator(noteView, container, tempTag, endCallback = {
                    NoteCardsDataManager.personalNoteShouldShow = true
                    widget.play()
                    widget.topRightContainer?.enableAll()
                }).start()
            }
        }
    }
}
