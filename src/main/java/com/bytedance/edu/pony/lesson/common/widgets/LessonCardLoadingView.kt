/*
 * A RelativeLayout that inflates a card layout into itself and switches between a loading panel
 * and an error panel. Init fills both panels' texts from XML attributes. startLoading and
 * showErrorPage each make the whole view visible and show exactly one of the two panels.
 * initRetryCallback reveals a retry control that re-enters the loading state before running the
 * caller's block, and updateSize rescales the book image and loading text.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.setWidthAndHeight

class LessonCardLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Attaching to this view puts the layout's children directly under it, so every
        // findViewById here resolves against them.
        LayoutInflater.from(context)
            .inflate(R.layout.lesson_layout_card_loadding, this, true)
        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.LessonCardLoadingView
            )
        val tvLoadingText = findViewById<TextView>(R.id.lesson_tv_writing)
        // An attribute left unset yields null from getText, which leaves the text empty.
        tvLoadingText.text = typedArray.getText(R.styleable.LessonCardLoadingView_loading_text)

        val tvErrorText = findViewById<TextView>(R.id.no_data_err_tv)
        tvErrorText.text =
            typedArray.getText(R.styleable.LessonCardLoadingView_loading_failed_text)

        // Recycled only after both reads, since the TypedArray must not be used afterwards.
        typedArray.recycle()

    }

    fun startLoading() {
        this@LessonCardLoadingView.visibility = View.VISIBLE
        val llLoading = findViewById<LinearLayout>(R.id.lesson_ll_loading)
        llLoading.visibility = View.VISIBLE
        val llError = findViewById<View>(R.id.lesson_ll_error)
        llError.visibility = View.GONE
    }

    /**
     * Changes only the text; panel visibility stays as it was.
     */
    fun updateLoadingText(text: String) {
        val tvLoadingText = findViewById<TextView>(R.id.lesson_tv_writing)
        tvLoadingText.text = text
    }

    fun showErrorPage() {
        this@LessonCardLoadingView.visibility = View.VISIBLE
        val llLoading = findViewById<LinearLayout>(R.id.lesson_ll_loading)
        llLoading.visibility = View.GONE
        val llError = findViewById<View>(R.id.lesson_ll_error)
        llError.visibility = View.VISIBLE
    }

    fun initRetryCallback(block: () -> Unit) {
        findViewById<TextView>(R.id.no_data_refresh_iv).setOnClickListener {
            // The loading state is shown before the retry callback runs, so a retry that fails at
            // once and calls showErrorPage leaves the error panel showing.
            startLoading()
            block()
        }
        // The retry control appears only once a callback is set, and a later call replaces the
        // earlier listener.
        findViewById<TextView>(R.id.no_data_refresh_iv).visibility = View.VISIBLE
    }

    fun updateSize(bookWidth: Int, bookHeight: Int, loadingTextSize: Float) {
        val loadingImageView = findViewById<ImageView>(R.id.lesson_iv_book)
        loadingImageView.setWidthAndHeight(bookWidth, bookHeight)

        // DIP units ignore the user's font scale, so 14f stays 14dp even with enlarged system
        // fonts.
        findViewById<TextView>(R.id.lesson_tv_writing).setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            loadingTextSize
        )
    }
}
