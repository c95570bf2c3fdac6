/*
 * Shows one card image and swaps it for a placeholder and retry button when loading fails. The
 * init block inflates the layout, caps the image height, wires retry to the last stored URL and
 * then re-caps the height after construction. loadImage either goes straight to the failed state
 * or hands the success and failure lambdas to LessonScrollImageView.loadImg. Success also fires
 * the callback set through setImgLoadSuccess.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.widgets.LessonScrollImageView
import com.bytedance.pony.xspace.imageload.ImageSampleUtil

class TinderImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Defaults to a no-op so the success lambda can call it unconditionally. It is read when a
     * load succeeds, so a callback set after loadImage still fires for that load.
     */
    private var onImgLoadSuccessCallback: () -> Unit = {}
    /**
     * Holds the last non-empty URL passed to loadImage. It stays empty until then, so retrying
     * before any valid load goes to the failed state again.
     */
    private var imageUrl: String = ""

    /**
     * Visibility is updated before the external callback runs, so the callback sees the image
     * already shown.
     */
    private val onImgLoadSuccess: () -> Unit = {
        findViewById<LessonScrollImageView>(R.id.tinder_card_image)?.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.tinder_card_image_placeholder)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.tinder_card_image_retry)?.visibility = View.GONE
        onImgLoadSuccessCallback()
    }

    /**
     * Unlike success, failure notifies no one outside this view; it only exposes the retry row.
     */
    private val onImgLoadFailed: () -> Unit = {
        findViewById<LessonScrollImageView>(R.id.tinder_card_image)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.tinder_card_image_placeholder)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.tinder_card_image_retry)?.visibility = View.VISIBLE
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.tinder_card_image_view, this, true)
        findViewById<LessonScrollImageView>(R.id.tinder_card_image).apply {
            // Starting cap of 200 converted by toPx, used until the posted block replaces it.
            setMaxHeight(200.toPx(context))
        }

        findViewById<TextView>(R.id.tinder_card_image_retry_button).setOnClickListener {
            loadImage(imageUrl)
        }

        // Once laid out, cap the image height to this view's own height
        Handler().post {
            // Inside apply, height is the image view's own height. Posting defers the read past
            // construction, where height is still 0.
            findViewById<LessonScrollImageView>(R.id.tinder_card_image)?.apply {
                setMaxHeight(height)
            }
        }
    }

    fun setImgLoadSuccess(callback: () -> Unit) {
        onImgLoadSuccessCallback = callback
    }

    fun loadImage(imageUrl: String?) {
        // Null or empty input fails at once and leaves the stored URL unchanged.
        if (imageUrl.isNullOrEmpty()) {
            onImgLoadFailed.invoke()
            return
        }

        this.imageUrl = imageUrl
        // Attaches a map tagging this load with its URL, the current lesson id and a fixed
        // location string.
        findViewById<LessonScrollImageView>(R.id.tinder_card_image)?.loadImg(
            imageUrl, 5000L, true,
            onImgLoadSuccess, onImgLoadFailed,
            hashMapOf<String, Any?>(
                ImageSampleUtil.img_url to imageUrl,
                ImageSampleUtil.lesson_id to GLessonContext.mainComponent?.lessonId,
                ImageSampleUtil.location to "TinderImageView"
            ) as Map<String, Any>
        )
    }

}
