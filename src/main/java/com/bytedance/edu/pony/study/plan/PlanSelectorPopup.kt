/*
 * Builds a full-width drop-down chapter picker: a header showing the current chapter sits above a
 * rounded, clipped list with one fixed-height row per chapter. The init block configures the
 * window, inflates the layout, sizes the scroll view from the chapter count and then fills the
 * list through initLessonList. Tapping a row passes its 1-based position and its chapter to the
 * callback set by initOnChapterChanged, then dismisses the popup. Tapping elsewhere in the
 * content, or pressing back, only dismisses. Rows read the callback field when tapped, so setting
 * it any time before a tap is enough.
 */
package com.bytedance.edu.pony.study.plan

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.ChapterInfo

class PlanSelectorPopup(
        val context: Context,
        val chapterList: List<ChapterInfo>,
        val currentIndex: Int,
        val currentChapter: ChapterInfo
) : PopupWindow() {

    /**
     * Does nothing until initOnChapterChanged replaces it, so a tap with no callback set only
     * dismisses the popup.
     */
    private var onChapterChanged: ((Int, ChapterInfo) -> Unit) = { index: Int, chapter: ChapterInfo ->

    }

    /**
     * Shared by the scroll view and the list container to clip both to a rectangle with 10dp
     * rounded corners that covers the whole view.
     */
    private val outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // When PatchProxy reports the call as supported, the method returns without running
            // its own body; the same guard opens each method and listener below.
            if (PatchProxy.proxy(arrayOf(view, outline), this, changeQuickRedirect, false, 12644).isSupported) {
                return
            }

            // Zero alpha makes any shadow cast from this outline fully transparent, while the
            // outline still serves for clipping.
            outline.setAlpha(0f)
            outline.setRoundRect(0, 0, view.width, view.height, UiUtil.dp2px(10f).toFloat())
        }
    }

    fun initOnChapterChanged(onChapterChanged: ((Int, ChapterInfo) -> Unit)) {
        if (PatchProxy.proxy(arrayOf(onChapterChanged), this, changeQuickRedirect, false, 12646).isSupported) {
            return
        }

        this.onChapterChanged = onChapterChanged
    }

    /**
     * Appends one TextView per chapter, in list order, to listContainer; init calls it once, after
     * the content view is set.
     */
    private fun initLessonList(listContainer: LinearLayout) {
        if (PatchProxy.proxy(arrayOf(listContainer), this, changeQuickRedirect, false, 12645).isSupported) {
            return
        }

        // Holds the list index of the row that matches currentChapter. Starting at Int.MAX_VALUE
        // keeps every row before the match out of the 'later' branch. For example, with five
        // chapters and the match at index 2, rows 0 and 1 get color F1, row 2 is bold black, and
        // rows 3 and 4 get F3. With no match, every row is F1.
        var currentChapterId = Int.MAX_VALUE
        for (index in chapterList.indices) {
            val isLast = index == (chapterList.size - 1)
            val chapter = chapterList[index] ?: continue

            val textView = TextView(context).apply {
                text = String.format(context.resources.getString(R.string.study_plan_chapter_name), index + 1, chapter.chapterName)
                maxLines = 1
                setTextSize(16.0F)
                includeFontPadding = false
                // 当前学到的章节
                if (currentChapter.chapterId == chapter.chapterId && currentChapter.chapterName == chapter.chapterName) {
                    // Reached only when both chapterId and chapterName equal those of
                    // currentChapter; the index recorded here decides the color of every later
                    // row.
                    setTextColor(Color.BLACK)
                    typeface = Typeface.DEFAULT_BOLD
                    currentChapterId = index
                } else if (index > currentChapterId) {
                    setTextColor(context.resources.getColor(R.color.F3))
                } else {
                    setTextColor(context.resources.getColor(R.color.F1))
                }
                gravity = Gravity.CENTER_VERTICAL
                // Every row is ITEM_HEIGHT dp tall, which the scroll view height set in init
                // relies on.
                setHeight(UIUtils.dip2Px(context, ITEM_HEIGHT).toInt())
                // The divider goes under each row except the last.
                if (!isLast) {
                    setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, 0, R.drawable.study_plan_selector_divider_bg
                    )
                }
            }

            // item
            var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Only the first row gets the FIRST_TOP_MARGIN offset, the same extra height that init
            // adds once.
            params.topMargin = if (index == 0) UIUtils.dip2Px(context, FIRST_TOP_MARGIN).toInt() else 0
            textView.setOnClickListener {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 12642).isSupported) {
                    return@setOnClickListener
                }
                // Reports the 1-based position, so the third row gives 3, matching the number
                // shown in the row text.
                onChapterChanged.invoke(index + 1, chapter)

                dismiss()
            }
            listContainer.addView(textView, params)
        }
    }

    companion object {
        // dp
        const val ITEM_HEIGHT = 55.0f
        const val FIRST_TOP_MARGIN = 18.0f

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Order matters here: the content view is set before the views inside it are looked up, and
     * the list is filled last, after the header text.
     */
    init {
        animationStyle = 0
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Touches outside the popup dismiss it, and being focusable lets the window receive key
        // events such as back.
        isOutsideTouchable = true
        isFocusable = true

        // A fully transparent background, so only the inflated layout's own drawing shows.
        setBackgroundDrawable(ColorDrawable(0))

        val layoutInflater = LayoutInflater.from(context)
        val contentView = layoutInflater.inflate(R.layout.study_plan_lesson_selector_popup, null, false).apply {

            setOnKeyListener { v, keyCode, keyEvent ->
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf(v, keyCode, keyEvent), this, changeQuickRedirect, false, 12640)
                if (result.isSupported) {
                    return@setOnKeyListener result.result as Boolean
                }

                // Only the down event of the back key dismisses the popup and is consumed; the up
                // event and all other keys return false.
                if ((keyEvent.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    dismiss()

                    return@setOnKeyListener true
                }

                false
            }
            // Clicks on the content view itself, outside the rows that have their own listeners,
            // close the popup without making a selection.
            setOnClickListener {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 12641).isSupported) {
                    return@setOnClickListener
                }
                dismiss()
            }

            // top
            findViewById<ImageView>(R.id.study_plan_selector_content_indicator).setImageResource(
                    R.drawable.ic_study_plan_selector_indicator_top
            )
        }
        setContentView(contentView)
        // list
        val listContainer = contentView.findViewById<LinearLayout>(R.id.study_plan_lesson_selector_list)
        val scrollView = contentView.findViewById<NestedScrollView>(R.id.study_Plan_selector_list_sv).apply {
            outlineProvider = this@PlanSelectorPopup.outlineProvider
            clipToOutline = true
            layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                // The height is one top margin plus one row per chapter, so four chapters give 18
                // + 4 × 55 = 238dp. This matches what initLessonList lays out.
                height = (UIUtils.dip2Px(this@PlanSelectorPopup.context, FIRST_TOP_MARGIN)
                        + UIUtils.dip2Px(this@PlanSelectorPopup.context, ITEM_HEIGHT) * chapterList.size).toInt()
            }
        }
        listContainer.apply {
            outlineProvider = this@PlanSelectorPopup.outlineProvider
            clipToOutline = true

        }

        // current chapter
        val contentText = contentView.findViewById<TextView>(R.id.study_plan_selector_content_tv)
        // Uses currentIndex as passed, while the rows add one to their list index, so callers pass
        // a 1-based value.
        contentText.text = String.format(context.resources.getString(R.string.study_plan_chapter_name), currentIndex, currentChapter.chapterName)

        // list
        initLessonList(listContainer)
    }
}
