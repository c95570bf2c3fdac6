/*
 * Provides the entry button for the lesson note area, inflated from lesson_view_note. initView
 * must be called after construction: it sets visibility from the note manager on
 * GLessonContext.vm, parks the Lottie icon on its last frame and wires the click. The click runs
 * the caller's callback, opens the note card list in the given container when the entry is
 * visible, and reports student behaviour. playAnim replays the icon from the start, and detaching
 * cancels it.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.service.INoteService
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

/**
 * 课程笔记区入口
 */
class NoteZoneEntryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Null by default. When it is set, each method first asks PatchProxy and returns early if
         * the call is supported.
         */
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
    init {
        LayoutInflater.from(context).inflate(R.layout.lesson_view_note, this, true)
    }

    fun initView(container: ViewGroup, getLessonPlayer: () -> ILessonPlayer, courseId: Long, lessonId: Long, onclickCallBack: () -> Unit) {
            if (changeQuickRedirect != null) {
                val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(container, getLessonPlayer, courseId, lessonId, onclickCallBack), this, changeQuickRedirect, false, 5472)
                if (proxy.isSupported) {
                    return
                }
            }
            // A null vm or noteManage counts as not visible, so the entry starts GONE.
            this.visibility = if (GLessonContext.vm?.noteManage?.isEntryVisible() == true) View.VISIBLE else View.GONE
            // Progress 1 shows the icon at its final frame until playAnim runs.
            findViewById<PonyLottieAnimationView>(R.id.noteEntryLV).progress = 1f
            onClick {
                // On each click the caller's callback runs first. The note list then opens only if
                // the entry is still visible at that moment, and the behaviour report is sent in
                // either case.
                onclickCallBack.invoke()
                //打开笔记
                if (GLessonContext.vm?.noteManage?.isEntryVisible() == true) {
                    // getLessonPlayer is invoked here on every click rather than in initView, so
                    // the player current at click time is passed.
                    ServiceManager.getService(INoteService::class.java).displayNoteCardsList(container, getLessonPlayer.invoke())
                }
                GLessonContext.vm?.api?.postStudentBehaviorInfo(courseId, lessonId, true)
            }
    }

    fun playAnim() {
        if (changeQuickRedirect != null) {
            val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5474)
            if (proxy.isSupported) {
                return
            }
        }
        // Rewinding to 0 first makes each call replay from the start, even after initView parked
        // the icon at 1.
        findViewById<PonyLottieAnimationView>(R.id.noteEntryLV).progress = 0f
        findViewById<PonyLottieAnimationView>(R.id.noteEntryLV).playAnimation()
    }

    override fun onDetachedFromWindow() {
        if (changeQuickRedirect != null) {
            val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5475)
            if (proxy.isSupported) {
                return
            }
        }
        // The safe call means a missing noteEntryLV skips the cancel and still reaches super.
        findViewById<PonyLottieAnimationView>(R.id.noteEntryLV)?.cancelAnimation()
        super.onDetachedFromWindow()
    }
}
