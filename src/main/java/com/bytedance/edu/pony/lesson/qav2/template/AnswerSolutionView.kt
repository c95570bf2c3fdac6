/*
 * Shows a draggable answer panel: the correct answer (and optionally the user's answer) plus an
 * explanation that is either styled text or a network image loaded into a scroll view. Dragging
 * the handle view moves the whole panel by rewriting its top padding, and the panel reports
 * padding, drag end, scroll state and scroll position to a SolutionActionListener. The isLoading
 * flag is shared by the image callbacks and a delayed runnable that shows a spinner. The lesson id
 * is added to image monitoring only if initParam was called before bindData.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.bytedance.edu.pony.image.IMAGE_URL_TAG
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.setShadeEffectColor
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.imageload.ImageSampleUtil
import com.bytedance.pony.xspace.mvvm.lifecycleScope
import com.edu.ev.latex.android.LaTeXtView
import com.ss.android.agilelogger.ALog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.min

class AnswerSolutionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var mMainComponent: AbsComponent? = null
    /**
     * Touch y recorded on ACTION_DOWN, in the drag view's own coordinates.
     */
    private var posY = 0
    /**
     * Panel height kept visible at the bottom: the top padding is capped at height - safeHeight.
     */
    private var safeHeight = 0
    private var solutionActionListener: SolutionActionListener? = null
    /**
     * Stays true until an image callback runs, so the delayed spinner appears only for loads
     * slower than 1200 ms.
     */
    private var isLoading = true
    private val onImgLoadSuccess: () -> Unit = fun() {
        isLoading = false
        findViewById<LessonNoDataView>(R.id.qa_explain_loading).visibility = View.GONE
        findViewById<ImageView>(R.id.image_explain_view).visibility = View.VISIBLE
    }

    /**
     * The error page's refresh click, wired in bindData, retries the load.
     */
    private val onImgLoadFailed: () -> Unit = fun() {
        isLoading = false
        findViewById<LessonNoDataView>(R.id.qa_explain_loading).visibility = View.VISIBLE
        findViewById<LessonNoDataView>(R.id.qa_explain_loading).showErrPage("image")
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.template_qa_answer_solution_layout, this, true)
        findViewById<ImageView>(R.id.content_drag_view).setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        posY = event.y.toInt()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The drag view moves with the padding, and event.y is measured against
                        // its current position. This makes dy the finger travel relative to the
                        // handle where it now sits.
                        val dy = (event.y - posY).toInt()
                        // Example: height 1000, safeHeight 200, paddingTop 700, dy 150 gives
                        // min(850, 800) = 800. A negative result is raised to 0.
                        var targetY = min(paddingTop + dy, height - safeHeight)
                        if (targetY < 0) {
                            targetY = 0
                        }
                        setPadding(paddingLeft, targetY, paddingRight, paddingBottom)
                        solutionActionListener?.topPadding(targetY)
                    }
                    else -> {
                        v.performClick()
                        solutionActionListener?.dragStop()
                    }
                }
                // Consuming every event keeps the MOVE events coming to this listener.
                return true
            }
        })
    }

    fun initParam(component: AbsComponent?) {
        mMainComponent = component
    }

    fun bindData(answers: Spannable?, explain: Spannable? = null, padding: Rect = Rect(), safeHeight: Int = 0, imgUrl: String? = null, userAnswer: Spannable? = null, initPosition: Int? = null) {
        val answersSpan = SpannableStringBuilder("正确答案：")
        val boldSpan = StyleSpan(Typeface.BOLD)
        answersSpan.setSpan(boldSpan, 0, answersSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        answersSpan.append(answers ?: "")
        userAnswer?.let {
            answersSpan.append("　　你的答案：")
            // CharacterStyle.wrap gives a distinct span, so setting it does not move the bold off
            // the first label. It bolds only the last six characters of the appended label.
            answersSpan.setSpan(CharacterStyle.wrap(boldSpan), answersSpan.length - 6, answersSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            answersSpan.append(it)
        }
        val explainSpan = SpannableStringBuilder("题目解析：")
        explainSpan.setSpan(boldSpan, 0, explainSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // An image URL takes precedence over text, so explain is ignored when imgUrl is given.
        if (imgUrl != null) {
            explainSpan.append("上滑查看图片解析")
            findViewById<LessonNoDataView>(R.id.qa_explain_loading).refreshClick {
                loadExplainContainer(imgUrl)
            }
            // The spinner is shown only if the image is still loading after 1200 ms.
            findViewById<LessonNoDataView>(R.id.qa_explain_loading).postDelayed(object : Runnable {
                override fun run() {
                    if (isLoading) {
                        findViewById<LessonNoDataView>(R.id.qa_explain_loading).showLoading(bgHide = false)
                        findViewById<LessonNoDataView>(R.id.qa_explain_loading).visibility = View.VISIBLE
                    }
                }
            }, 1200)
            loadExplainContainer(imgUrl)
        } else if (explain != null) {
            explainSpan.append(explain)
        } else {
            explainSpan.append("暂无解析")
        }
        findViewById<LaTeXtView>(R.id.answer_right_tv).setSpanText(answersSpan)
        findViewById<LaTeXtView>(R.id.explain_latex_view).setSpanText(explainSpan)
        // initPosition, when given, overrides padding.top for the starting offset. The side and
        // bottom insets go to the inner content instead.
        setPadding(0, initPosition ?: padding.top, 0, 0)
        findViewById<RelativeLayout>(R.id.content_rl).setPadding(padding.left, 0, padding.right, padding.bottom)
        this.safeHeight = safeHeight

        // Runs after layout has likely settled. It reports padding.top, not initPosition, and
        // whether the content can scroll in either direction.
        postDelayed(object : Runnable {
            override fun run() {
                solutionActionListener?.topPadding(padding.top)
                solutionActionListener?.canScroll(
                    findViewById<NestedScrollView>(R.id.asv_scrollview).canScrollVertically(1) ||
                            findViewById<NestedScrollView>(R.id.asv_scrollview).canScrollVertically(-1))
            }
        }, 1000L)
        findViewById<NestedScrollView>(R.id.asv_scrollview).setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // True only when the viewport bottom equals the content height exactly. Example:
                // scrollY 600 + viewport 400 == content 1000.
                val scrollBottom = findViewById<NestedScrollView>(R.id.asv_scrollview).scrollY + findViewById<NestedScrollView>(R.id.asv_scrollview).measuredHeight == findViewById<RelativeLayout>(R.id.content_rl).measuredHeight
                solutionActionListener?.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY, scrollBottom)
            }
        })
    }

    private fun loadExplainContainer(imgUrl: String) {
        // The lesson id is null here if initParam was not called first.
        loadImg(imgUrl, onSuccess = onImgLoadSuccess, onFailed = onImgLoadFailed, monitorMap = hashMapOf(Pair(ImageSampleUtil.img_url, imgUrl), Pair(ImageSampleUtil.lesson_id, mMainComponent?.lessonId), Pair(ImageSampleUtil.location, "ImageExplainView")))
    }

    /**
     * The default overTime of Long.MAX_VALUE means the timeout never practically fires, and
     * loadExplainContainer does not pass a shorter one.
     */
    private fun loadImg(imgUrl: String, overTime: Long = Long.MAX_VALUE, onSuccess: () -> Unit,
                        onFailed: () -> Unit, monitorMap: Map<String, Any?>? = null) {
        val activity = context.findActivity()
        // If the activity is gone or the URL is empty, nothing loads and no callback runs, so
        // isLoading stays true.
        if (activity != null && !activity.isDestroyed) {
            if (imgUrl.isNotEmpty()) {
                // Reports failure if the image has not loaded within overTime.
                val job = lifecycleScope?.launch {
                    delay(overTime)
                    onFailed()
                }
                ALog.i("${IMAGE_URL_TAG}_LessonScrollImageView", imgUrl.toString())
                ImageLoadUtil.loadNetScrollImage(findViewById(R.id.image_explain_view), imgUrl, width = 1080, monitorMap = monitorMap as Map<String, Any>?, imageLoadListener = object : IImageLoadListener {
                    override fun onLoadSuccess(loadedDrawable: Bitmap?, width: Int?, height: Int?) {
                        loadedDrawable?.let {
                            // Scales the bitmap height to the scroll view's width, keeping the
                            // aspect ratio. Example: a 540x1200 bitmap in a 1080-wide view gives
                            // 2400.
                            val targetHeight = (it.height * (findViewById<NestedScrollView>(R.id.asv_scrollview).width.toFloat()
                                    / it.width)).toInt()
                            findViewById<ImageView>(R.id.image_explain_view).setHeight(targetHeight)
                            onSuccess()
                            // Cancelling the timer stops the failure callback from firing after a
                            // success. This only happens when the bitmap is non-null.
                            job?.cancel()
                        }
                    }

                    override fun onLoadFailed() {
                        onFailed()
                    }
                })
            }
        }
    }

    /**
     * The style is passed straight to NestedScrollView.scrollBarStyle. The colours tint the top
     * and bottom edge effects.
     */
    fun setScrollStyle(style: Int, topEffectColor: Int = 0, bottomEffectColor: Int = 0) {
        findViewById<NestedScrollView>(R.id.asv_scrollview).scrollBarStyle = style
        findViewById<NestedScrollView>(R.id.asv_scrollview).setShadeEffectColor(topEffectColor, bottomEffectColor)
    }

    /**
     * Callbacks made during drags, after the delayed post-bind check and on each scroll change.
     */
    interface SolutionActionListener {
        fun dragStop()
        fun topPadding(padding: Int)
        fun canScroll(canScroll: Boolean)
        fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int, scrollBottom: Boolean)
    }

    /**
     * The listener is stored and used by the drag handler, the delayed check and the scroll
     * callback, so events before this call go unreported.
     */
    fun setPaddingListener(listener: SolutionActionListener) {
        solutionActionListener = listener
    }
}
