/*
 * Adds the note-zone and study-map entry views to a lesson's entry container and keeps the note
 * entry in step with NoteCardsDataManager. start shows the container and adds the note entry at
 * once when the view model reports notes visible. It also registers a listener that can add that
 * entry later or animate it, and then adds the study-map entry. stop unregisters the listener, so
 * the two calls belong together. Each entry is added at most once per instance, and neither is
 * added for usage types where hideRightEntry is true.
 */
package com.bytedance.edu.pony.lesson.common.card

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.widgets.NoteZoneEntryView
import com.bytedance.edu.pony.lesson.common.widgets.StudyMapEntryView
import com.bytedance.edu.pony.utils.scaleTouchArea
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType

class LessonEntryUtils(
    private val displayContainer: ViewGroup,
    private val entryContainer: ViewGroup,
    private val isMainVideo: Boolean,
    private val getLessonPlayer: () -> ILessonPlayer,
    private val onStudyMapClick: () -> Unit = {},
    private val onNoteZoneClick: () -> Unit = {}
) {

    // These flags stop start or the listener from adding the same entry view a second time.
    private var isNoteEntryVisible: Boolean = false
    private var isMapEntryVisible: Boolean = false
    private var noteEntry: NoteZoneEntryView? = null

    private val noteCardsEntryListener = object : NoteCardsDataManager.INoteCardsEntryListener {
        override fun onEntryVisible() {
            // The entry is added only if the view model still reports notes visible when the
            // manager calls back.
            if (GLessonContext.vm?.noteIsVisibility() == true) showNoteCardsEntry()
        }

        override fun onAnimateEntry() {
            noteEntry?.let { entry ->
                entry.postDelayed({
                    entry.playAnim()
                    CommonSoundPool.play(29, 0.2f)
                }, 800L)
            }
        }
    }

    fun start() {
        entryContainer.visible()

        val noteVisiblity = GLessonContext.vm?.noteIsVisibility() ?: false
        if (noteVisiblity) showNoteCardsEntry()
        // The manager receives the visibility just checked and the listener that may add or
        // animate the entry later.
        NoteCardsDataManager.addEntryVisibleListener(hasNotes = noteVisiblity, isMainVideo = isMainVideo, noteCardsEntryListener)

        showStudyMapEntry()
    }

    fun stop() {
        NoteCardsDataManager.removeEntryVisibleListener(noteCardsEntryListener)
    }

    // Null until the note entry has been added.
    fun getNoteZone(): View? {
        return noteEntry
    }

    private fun showStudyMapEntry() {
        // 入口只展示一次
        if (isMapEntryVisible) return
        // 测验课程不需要显示自习地图入口
        if (GLessonContext.vm?.usageType?.hideRightEntry() == true) return

        isMapEntryVisible = true
        val context = entryContainer.context
        val studyMapEntryView = StudyMapEntryView(context)
        val presetParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            // The study map sits flush at the end edge; the note entry uses a 109 dp end margin
            // instead.
            marginEnd = 0
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        entryContainer.addView(studyMapEntryView, presetParams)
        studyMapEntryView.scaleTouchArea(15)
        studyMapEntryView.setOnClickListener { onStudyMapClick() }
    }

    private fun showNoteCardsEntry() {
        // 入口只展示一次
        if (isNoteEntryVisible) return
        // 测验课程不需要显示笔记入口
        if (GLessonContext.vm?.usageType?.hideRightEntry() == true) return

        // The flag is set before initialisation, so if mainElementData is missing below, the entry
        // stays added but uninitialised and is not retried.
        isNoteEntryVisible = true
        val context = entryContainer.context
        noteEntry = NoteZoneEntryView(context).apply {
            tag = "note"
        }
        val presetParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            marginEnd = UiUtil.dp2px(109f)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        entryContainer.addView(noteEntry, presetParams)
        noteEntry?.scaleTouchArea(15)
        // Without main element data, initView is skipped and the view remains in the container.
        val mainElementData = GLessonContext.mainElementData?: return
        noteEntry?.initView(displayContainer, getLessonPlayer, mainElementData.courseId, mainElementData.lessonId, onNoteZoneClick)
    }
}

/**
 * True for RankTest, Diagnostic and Pretest; both entry methods return early for these.
 */
fun LessonUsageType.hideRightEntry() = when (this) {
    LessonUsageType.RankTest, LessonUsageType.Diagnostic, LessonUsageType.Pretest -> true
    else -> false
}
