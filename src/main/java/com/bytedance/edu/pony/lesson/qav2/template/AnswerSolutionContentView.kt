/*
 * Shows a question's correct answer, the optional user answer and an explanation as styled LaTeX
 * text. When an explanation image URL is given, the image is loaded from the network instead of
 * using text. The shared isLoading flag ties the delayed spinner check to the success and failure
 * callbacks. A failed load shows an error page whose retry calls the same load path again.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bytedance.edu.pony.image.IMAGE_URL_TAG
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.imageload.ImageSampleUtil
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.edu.ev.latex.android.LaTeXtView
import com.ss.android.agilelogger.ALog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnswerSolutionContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Starts true and is set false by either callback. The 1200 ms delayed check reads it to
     * decide whether the spinner is still needed.
     */
    private var isLoading = true

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.template_qa_answer_solution_content_layout, this, true)
    }

    fun bindData(
        answers: Spannable?,
        explain: Spannable? = null,
        explainImg: String? = null,
        userAnswer: Spannable? = null,
        lessonId: Long?
    ) {
        val tvStr = SpannableStringBuilder("正确答案：")
        val boldSpan = StyleSpan(Typeface.BOLD)
        // The span is set before anything is appended, and EXCLUSIVE_EXCLUSIVE keeps it from
        // growing, so only the label is bold.
        tvStr.setSpan(boldSpan, 0, tvStr.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvAnswers = answers ?: ""
        tvStr.append(tvAnswers)

        if (userAnswer != null) {
            tvStr.append("　　你的答案：")
            // The same span object cannot be attached twice, since setting it again would just
            // move it, so a wrapped copy is used. It bolds the last six characters: the second
            // full-width space and the five-character label.
            tvStr.setSpan(
                CharacterStyle.wrap(boldSpan),
                tvStr.length - 6,
                tvStr.length,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvStr.append(userAnswer)
        }

        val explainSpannable = SpannableStringBuilder("题目解析：")
        explainSpannable.setSpan(
            boldSpan,
            0,
            explainSpannable.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // An image takes priority over a text explanation, and the text then only points the
        // reader to the image.
        if (explainImg != null) {
            explainSpannable.append("上滑查看图片解析")
            findViewById<LessonNoDataView>(R.id.qa_explain_loading).refreshClick {
                loadExplainContainer(explainImg, lessonId)
            }
            // The spinner appears only if loading is still running after 1.2 s, so fast loads
            // never show it.
            findViewById<LessonNoDataView>(R.id.qa_explain_loading).postDelayed({
                if (isLoading) {
                    findViewById<LessonNoDataView>(R.id.qa_explain_loading).showLoading(null, true)
                    findViewById<LessonNoDataView>(R.id.qa_explain_loading).visibility = View.VISIBLE
                }
            }, 1200)
            loadExplainContainer(explainImg, lessonId)
        } else if (explain != null) {
            explainSpannable.append(explain)
        } else {
            explainSpannable.append("暂无解析")
        }

        findViewById<LaTeXtView>(R.id.answer_right_tv).setSpanText(tvStr)
        findViewById<LaTeXtView>(R.id.explain_latex_view).setSpanText(explainSpannable)
    }

    private fun loadExplainContainer(explainImg: String, lessonId: Long?) {
        // Long.MAX_VALUE as overTime means the timeout coroutine in loadImg in practice never
        // reports failure.
        loadImg(
            explainImg,
            Long.MAX_VALUE,
            onImgLoadSuccess,
            onImgLoadFailed,
            hashMapOf<String, Any?>().apply {
                put(ImageSampleUtil.img_url, explainImg)
                put(ImageSampleUtil.lesson_id, lessonId)
                put(ImageSampleUtil.location, "ImageExplainView")
            },
        )
    }

    private fun loadImg(
        imgUrl: String?,
        overTime: Long,
        onSuccess: () -> Unit,
        onFailed: () -> Unit,
        monitorMap: Map<String, Any?>?,
    ) {
        val activity = context.findActivity()
        // These early returns invoke no callback, so isLoading stays true.
        if (activity == null || activity.isDestroyed) return
        if (imgUrl.isNullOrEmpty()) return
        // The job is null when no lifecycle scope is available, and then no timeout runs.
        val job = getLifecycleScope()?.launch {
            // report failure if the image has not loaded within overTime
            delay(overTime)
            onFailed.invoke()
        }
        ALog.i(IMAGE_URL_TAG + "_LessonScrollImageView", imgUrl.toString())
        ImageLoadUtil.loadNetScrollImage(
            imageView = findViewById(R.id.image_explain_view),
            url = imgUrl,
            width = 1080,
            localDownSampling = true,
            monitorMap = monitorMap as Map<String, Any>?,
            imageLoadListener = object : IImageLoadListener {
                override fun onLoadSuccess(bitmap: Bitmap?, width: Int?, height: Int?) {
                    bitmap?.let {
                        // Scales the height to the view's width and keeps the aspect ratio; for
                        // example, a 1080×2160 bitmap in a 540-px-wide view gives a height of
                        // 1080. A null bitmap triggers no callback.
                        val h = it.height * (this@AnswerSolutionContentView.width.toFloat() / it.width)
                        findViewById<ImageView>(R.id.image_explain_view).setHeight(h.toInt())
                        onSuccess.invoke()
                        // Cancelling the job stops the pending timeout from reporting failure
                        // after a successful load.
                        job?.cancel()
                    }
                }

                override fun onLoadFailed() {
                    onFailed.invoke()
                }
            },
        )
    }

    /**
     * Hides the loading/error view and reveals the image.
     */
    private val onImgLoadSuccess = {
        isLoading = false
        findViewById<LessonNoDataView>(R.id.qa_explain_loading).visibility = View.GONE
        findViewById<ImageView>(R.id.image_explain_view).visibility = View.VISIBLE
    }

    /**
     * Keeps the view visible as an error page, and its refresh click retries loadExplainContainer.
     */
    private val onImgLoadFailed: () -> Unit = {
        isLoading = false
        findViewById<LessonNoDataView>(R.id.qa_explain_loading).apply {
            this.visibility = View.VISIBLE
            showErrPage("image")
        }
    }
}
