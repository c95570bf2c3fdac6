/*
 * Shows the current chapter as a tappable bar. A tap opens a new PlanSelectorPopup laid over the
 * bar, using the stored list, index and chapter. When a row is picked, update refreshes the bar
 * text and stored state, then the callback set through initOnChapterChanged receives the same
 * index and chapter. setData must run first: until it does, the list is null and taps do nothing.
 */
package com.bytedance.edu.pony.study.plan

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.edu.pony.study.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.ChapterInfo

class PlanSelectorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 1-based position of the chapter shown, passed to the popup for its header.
     */
    private var currentChapterIndex: Int = 1
    private var currentChapter: ChapterInfo? = null
    private var chapterList: List<ChapterInfo>? = null

    private var onChapterChanged: ((Int, ChapterInfo) -> Unit) = { _, _ ->

    }

    fun initOnChapterChanged(onChapterChanged: ((Int, ChapterInfo) -> Unit)) {
        if (PatchProxy.proxy(arrayOf(onChapterChanged), this, changeQuickRedirect, false, 12655).isSupported) {
            return
        }

        this.onChapterChanged = onChapterChanged
    }

    /**
     * Resets the stored selection to the first chapter at position 1; chapterIndex only affects
     * the number displayed. first() throws on an empty list.
     */
    fun setData(chapterIndex: Int, chapterList: List<ChapterInfo>) {
        if (PatchProxy.proxy(arrayOf(chapterIndex, chapterList), this, changeQuickRedirect, false, 12652).isSupported) {
            return
        }
        this.chapterList = chapterList
        this.currentChapterIndex = 1
        this.currentChapter = chapterList.first()

        setContent(chapterIndex, chapterList.first().chapterName.toString())
    }

    private fun setContent(chapterIndex: Int, chapterName: String) {
        if (PatchProxy.proxy(arrayOf(chapterIndex, chapterName), this, changeQuickRedirect, false, 12650).isSupported) {
            return
        }

        val contentText = findViewById<AppCompatTextView>(R.id.study_plan_selector_content_tv)
        contentText.text = String.format(resources.getString(R.string.study_plan_chapter_name), chapterIndex, chapterName)
    }

    private fun initSelector() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12656).isSupported) {
            return
        }

        setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 12648).isSupported) {
                return@setOnClickListener
            }

            chapterList?.run {
                // A new popup is built on each tap. currentChapter is non-null here because
                // setData sets it together with chapterList.
                PlanSelectorPopup(context, this, currentChapterIndex, currentChapter!!).apply {
                    initOnChapterChanged { index, chapter ->
                        if (PatchProxy.proxy(arrayOf(index, chapter), this, changeQuickRedirect, false, 12647).isSupported) {
                            return@initOnChapterChanged
                        }

                        // State is updated before the callback runs, so a caller reading this view
                        // from the callback sees the new selection.
                        this@PlanSelectorView.update(index, chapter)
                        this@PlanSelectorView.onChapterChanged.invoke(index, chapter)
                    }
                    // A y offset of minus this view's height moves the popup up from below the
                    // anchor, so its top lines up with the view's top and covers it.
                    showAsDropDown(this@PlanSelectorView, 0, -this@PlanSelectorView.height)
                }
            }
        }
    }

    /**
     * Public, so callers can also change the selection without the popup; the text changes before
     * the stored fields.
     */
    fun update(chapterIndex: Int, chapter: ChapterInfo) {
        if (PatchProxy.proxy(arrayOf(chapterIndex, chapter), this, changeQuickRedirect, false, 12653).isSupported) {
            return
        }

        setContent(chapterIndex, chapter.chapterName.toString())
        currentChapter = chapter
        currentChapterIndex = chapterIndex
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and setContent can find the text view.
        LayoutInflater.from(context).inflate(R.layout.study_plan_selector, this, true)

        initSelector()
    }
}
