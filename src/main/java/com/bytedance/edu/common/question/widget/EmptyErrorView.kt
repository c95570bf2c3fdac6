/*
 * The image, message and retry text are built in code and stacked centered. The setters change
 * their content at any time. showEmpty and showError both make this view visible and differ only
 * in whether the retry text shows. Nothing here hides the view itself, so the caller does that.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A picture with a message below it for an empty or failed page; the error state also shows a
 * retry text under the message, which calls onRetry when tapped.
 */
class EmptyErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val imageView = ImageView(context)
    private val textView = TextView(context)
    private val retryView = TextView(context)

    /**
     * Read at each tap, so it can be set or replaced after construction. When it is null, a tap
     * does nothing.
     */
    var onRetry: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        textView.gravity = Gravity.CENTER
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        retryView.gravity = Gravity.CENTER
        // Hidden until showError.
        retryView.visibility = View.GONE
        retryView.setOnClickListener { onRetry?.invoke() }
        addView(retryView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setImageResource(@DrawableRes resId: Int) {
        imageView.setImageResource(resId)
    }

    fun setText(text: CharSequence) {
        textView.text = text
    }

    fun setText(@StringRes resId: Int) {
        textView.setText(resId)
    }

    /**
     * The retry line has no text of its own, so without this call showError shows an empty
     * tappable line.
     */
    fun setRetryText(@StringRes resId: Int) {
        retryView.setText(resId)
    }

    /**
     * Hides retry again after an earlier showError.
     */
    fun showEmpty() {
        visibility = View.VISIBLE
        retryView.visibility = View.GONE
    }

    fun showError() {
        visibility = View.VISIBLE
        retryView.visibility = View.VISIBLE
    }
}
