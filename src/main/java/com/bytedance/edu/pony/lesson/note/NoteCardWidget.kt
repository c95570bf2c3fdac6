/*
 * Builds a card that shows one lesson note as a scrollable image under a title bar, sized from the
 * screen height. init sizes and rounds the card, then starts a layout animation and a 120 ms
 * background fade. The first time the stored flag allows it, init also slides in a tip text.
 * setData fills the title and a numbered type label from the lesson's note manager. It shows a
 * loading view until the image callback sets the image, enables the scroll bar and may show a
 * gesture hint. Attaching invokes onAttachCallback and schedules a timed window tip, which the OK
 * button cancels.
 */
package com.bytedance.edu.pony.lesson.note

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.card.ICardView
import com.bytedance.edu.pony.lesson.common.card.tryShowNoteCardScrollTips
import com.bytedance.edu.pony.lesson.common.utils.LessonSp
import com.bytedance.edu.pony.lesson.common.widgets.LessonCardLoadingView
import com.bytedance.edu.pony.lesson.common.widgets.VersionTipsLayout
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.setShadeEffectColor
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.widget.roundedlayout.RCRelativeLayout
import com.bytedance.pony.xspace.imageload.tryLoadImage
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.NoteBean
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.pony.xspace.network.rpc.student.WindowTipDisplayRule
import com.bytedance.pony.xspace.network.rpc.student.WindowTipDisplayRuleKind
import com.bytedance.pony.xspace.network.rpc.student.WindowTipStyle
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
1. 入场动画
2. 视图填充（图片、滚动、笔记类型名称、loading等）
3. 消费触摸事件
*/
class NoteCardWidget(context: Context) : FrameLayout(context), ICardView, LayoutContainer {

    /**
     * Multiplying before dividing keeps integer precision; a 750 px screen height gives 620.
     */
    private val itemHeight: Int = UiUtil.getScreenHeight(context) * 310 / 375
    /**
     * Keeps a 560:310 aspect ratio, so a height of 620 gives a width of 1120.
     */
    private val itemWidth = itemHeight * 560 / 310
    override val containerView: View = this
    /**
     * Despite its name, this is not set by touch events; it latches so the vertical-slide event is
     * reported once per widget.
     */
    private var actionDown = false
    /**
     * Latches so the reached-bottom event is reported once per widget.
     */
    private var scrollToBottom = false

    var onAttachCallback: () -> Unit = {}

    var onDismissCallback: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.note_layout_item_card, this)
        findViewById<ViewStub>(R.id.tipsCardImageStub).visible()
        findViewById<RCRelativeLayout>(R.id.rcLayout).setWidthAndHeight(itemWidth, itemHeight)
        // The title bar takes 36/310 of the card: 620 gives 72, leaving 548 for the image area.
        val titleLayoutHeight = itemHeight * 36 / 310
        val imageLayoutHeight = itemHeight - titleLayoutHeight
        // The top-right corner radius equals the title height, so that corner is rounded by the
        // title bar's full height.
        findViewById<RCRelativeLayout>(R.id.rcLayout).setTopRightRadius(titleLayoutHeight)
        // The params are cast to FrameLayout.LayoutParams to centre the card in its parent.
        findViewById<RCRelativeLayout>(R.id.rcLayout).layoutParams?.apply {
            (this as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        }

        findViewById<FrameLayout>(R.id.titleLayout).setHeight(titleLayoutHeight)
        findViewById<FrameLayout>(R.id.imageLayout).setHeight(imageLayoutHeight)

        // The tag icon is 65% of the title height and the text 45%, set in pixels: 72 gives 46 px
        // and 32.4 px.
        val tagSize = (titleLayoutHeight * 0.65).toInt()
        findViewById<AppCompatImageView>(R.id.tagIV).setWidthAndHeight(tagSize, tagSize)
        val titleTextSize = titleLayoutHeight * 0.45f
        findViewById<TextView>(R.id.titleTypeTV).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        findViewById<TextView>(R.id.titleNameTV).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)

        // 填充卡片动画
        val itemAnimation = AnimationUtils.loadAnimation(context, R.anim.lesson_common_card_item_layout_animation)
        // ORDER_NORMAL animates the inflated children one after another in child order.
        layoutAnimation = LayoutAnimationController(itemAnimation).apply {
            order = LayoutAnimationController.ORDER_NORMAL
        }
        // 背板动效
        autoValueAnim {
            // Fades the backing from 0 to 1 linearly over 120 ms.
            setValues(0f, 1f)
            duration = 120
            interpolator = LinearInterpolator()
            action {
                setBackgroundAlpha(it as Float, this@NoteCardWidget)
            }
        }

        // The flag defaults to true and is cleared at once, so the slide-in tip plays only while
        // the stored value is still unset or true.
        if (LessonSp.getBoolean("showTipsAnim", true)) {
            LessonSp.putBoolean("showTipsAnim", false)
            findViewById<TextView>(R.id.noteTipsTV).visible()
            // Starts one full screen width to the left; the post lets the slide back to 0 start
            // after the view is laid out.
            findViewById<TextView>(R.id.noteTipsTV).translationX = -UiUtil.getScreenWidth(context).toFloat()
            post {
                findViewById<TextView>(R.id.noteTipsTV).animate().translationX(0f).setDuration(350).setInterpolator(OvershootInterpolator(0.45f)).setStartDelay(200).start()
            }
        }
    }

    /**
     * The non-null assertion throws if the inflated layout has no rcLayout.
     */
    override val cardView: RCRelativeLayout
        get() = findViewById<RCRelativeLayout>(R.id.rcLayout)!!

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachCallback.invoke()
        // The job is local to each attach. The click listener below is replaced on every attach,
        // so OK cancels the most recent job. If getLifecycleScope returns null, no tip is
        // scheduled and the job stays null.
        var job: Job? = null
        getLifecycleScope(this)?.apply {
            job = safeLaunch {
                // 150 * 1000 ms is 150 seconds before the window tip appears.
                delay(150 * 1000L)
                post {
                    showWindowTip()
                }
            }
        }
        findViewById<TextView>(R.id.tipsOKTV).onClick {
            onDismissCallback.invoke()
            job?.cancel()
        }
    }

    /**
     * A null bean returns early, leaving every view as it was.
     */
    fun setData(noteBean: NoteBean?, componentId: String) {
        noteBean ?: return
        val noteManage = GLessonContext.vm?.noteManage
        findViewById<TextView>(R.id.titleNameTV).text = noteBean.noteTitle
        // An empty list gives the plain label. A null list (no note manager) is not counted as
        // empty, so it gets index -1, show index 0 and the label "笔记 1".
        findViewById<TextView>(R.id.titleTypeTV).text = noteManage?.getLocalNoteItems().let { localNoteItems ->
            if (localNoteItems?.isEmpty() == true) {
                "笔记"
            } else {
                // An index below 0 counts the note as one past the list. With 3 notes, index 1
                // gives "笔记 2", and an unknown note gives "笔记 4".
                val index = noteManage?.indexOfNote(componentId) ?: -1
                val showIndex = if (index < 0) localNoteItems?.size ?: 0 else index
                if (showIndex == 0 && localNoteItems?.size == 1) {
                    // 只有一条笔记时不显示序号
                    "笔记"
                } else {
                    if (showIndex >= 0) {
                        "笔记 ${showIndex + 1}"
                    } else {
                        "笔记 ${localNoteItems!!.size + 1}"
                    }
                }
            }
        }
        // The same overscroll shade colour is used for both the top and bottom edges.
        val overscrollColor = ResourcesCompat.getColor(resources, R.color.lesson_over_scroll_shadow, null)
        findViewById<NestedScrollView>(R.id.imageScrollView).setShadeEffectColor(overscrollColor, overscrollColor)
        // Any scroll hides the gesture hint and, on the first scroll, reports the vertical-slide
        // event.
        findViewById<NestedScrollView>(R.id.imageScrollView).setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            hideGestureTips()
            if (!actionDown) {
                actionDown = true
                GLessonContext.tracker.onEvent(
                    "click_button", hashMapOf(
                        "button_type" to "slide_lengthway_from_single_note",
                        "page_name" to "silk_bag_area",
                        "note_kind" to "take_notes_component",
                        "tag_text" to ""
                    )
                )
            }
            // The bottom is reached when child height ≤ scrollY + viewport height. For example, a
            // child of 1500 and a viewport of 548 reach it at scrollY 952.
            findViewById<NestedScrollView>(R.id.imageScrollView).getChildAt(0)?.also { child ->
                if (child.height <= findViewById<NestedScrollView>(R.id.imageScrollView).scrollY + findViewById<NestedScrollView>(R.id.imageScrollView).height) {
                    // 滑动至底部上报埋点
                    if (!scrollToBottom) {
                        scrollToBottom = true
                        GLessonContext.tracker.onEvent(
                            "click_button", hashMapOf(
                                "button_type" to "slide_bottom_from_single_note",
                                "page_name" to "silk_bag_area",
                                "note_kind" to "take_notes_component",
                                "tag_text" to ""
                            )
                        )
                    }
                }
            }
        })
        // The loader stays visible until the image callback hides it; if the drawable is null, it
        // keeps showing.
        findViewById<LessonCardLoadingView>(R.id.loadingView).apply {
            visible()
            startLoading()
            updateLoadingText("笔记加载中...")
            margin(bottomMargin = UiUtil.dp2px(55f))
        }
        // A null content URL is passed as an empty string.
        findViewById<AppCompatImageView>(R.id.contentIV).tryLoadImage(noteBean.noteContent ?: "") { drawable ->
            drawable?.apply {
                // This is the image height when scaled to the card width, in integer math: a
                // 1000×2000 drawable at width 1120 gives 2240. It is compared with the scroll
                // view's current height.
                val scrolledHeight = itemWidth * this.intrinsicHeight / this.intrinsicWidth
                if (scrolledHeight > findViewById<NestedScrollView>(R.id.imageScrollView).height) {
                    findViewById<NestedScrollView>(R.id.imageScrollView).isVerticalScrollBarEnabled = true
                    // The hint block goes to tryShowNoteCardScrollTips, which decides whether it
                    // runs.
                    tryShowNoteCardScrollTips {
                        findViewById<LinearLayout>(R.id.gestureTipsLayout).visible()
                        findViewById<TextView>(R.id.gestureTipsTV).text = "向上滑动查看更多笔记"
                        findViewById<PonyLottieAnimationView>(R.id.gestureTipsView).apply {
                            progress = 0f
                            // A repeat count of 2 plays the hint three times; the end listener
                            // then hides it.
                            repeatCount = 2
                            addAnimatorListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    hideGestureTips()
                                }
                            })
                            playAnimation()
                        }
                    }
                } else {
                    findViewById<NestedScrollView>(R.id.imageScrollView).isVerticalScrollBarEnabled = false
                }
                findViewById<AppCompatImageView>(R.id.contentIV).setImageDrawable(this)
                findViewById<LessonCardLoadingView>(R.id.loadingView).gone()
            }
        }
    }

    /**
     * The visibility check makes repeated scroll callbacks pause and hide the hint only once.
     */
    private fun hideGestureTips() {
        if (findViewById<LinearLayout>(R.id.gestureTipsLayout).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.gestureTipsLayout).gone()
            findViewById<PonyLottieAnimationView>(R.id.gestureTipsView).pauseAnimation()
            findViewById<PonyLottieAnimationView>(R.id.gestureTipsView).gone()
        }
    }

    private fun showWindowTip() {
        // The tip is built locally with an instant display rule and no button.
        val windowTip = WindowTip(
            style = WindowTipStyle.SingleLineContentNoButton,
            displayRule = WindowTipDisplayRule(WindowTipDisplayRuleKind.Instant, null, null),
            content = " 笔记先保存，课后统一复习更高效哦",
            button = null
        )
        // Each call adds a new full-size tip layout above the card. Its left margin is 38 dp in
        // full screen, otherwise 20 dp, with a 12 dp bottom margin.
        val view = VersionTipsLayout(context).apply {
            this@NoteCardWidget.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            tipLayoutPositionHandler = { layout, _ ->
                layout.margin(leftMargin = if (UiUtil.isFullScreen(this@NoteCardWidget.context)) UiUtil.dp2px(38f) else UiUtil.dp2px(20f), bottomMargin = UiUtil.dp2px(12f))
            }
        }
        view.showWindowTip(windowTip, { }, { })
        // The tip is hidden after 3000 ms.
        postDelayed({
            view.hide()
        }, 3000)
    }

    /**
     * Returning true for every event stops touches that reach this frame from going to views
     * behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
