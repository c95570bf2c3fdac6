/*
 * Shows a blurred, rounded-corner copy of a drawable resource in an inflated image view. blur
 * loads the drawable at once but defers the bitmap and blur work with post, so the view has its
 * laid-out size. If that work throws, the stack trace is logged and a default drawable is shown
 * instead.
 */
package com.bytedance.edu.pony.lesson.qav2.explain

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import com.bytedance.edu.pony.framework.BlurRoundDrawable
import com.bytedance.edu.pony.lesson.qav2.R
import com.ss.android.agilelogger.ALog

class BlurBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val blurView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_view_blur_background, this, true)
        blurView = findViewById(R.id.qa_iv_bg_blur)
    }
    
    fun blur(drawableRes: Int) {
        val drawable = context.getDrawable(drawableRes)
        // An alpha of 250 out of 255 leaves the drawable slightly translucent before it becomes a
        // bitmap.
        drawable?.alpha = 250
        
        post {
            try {
                // The bitmap is 5 pixels larger than the view each way, so a 100x80 view gives a
                // 105x80 bitmap, which setBounds below sets back to 100x80.
                val bitmap = drawable?.toBitmap(
                    blurView.width + 5,
                    blurView.height + 5,
                    Bitmap.Config.ARGB_8888
                )
                
                if (bitmap != null) {
                    // 执行高斯模糊
                    val blurDrawable = BlurRoundDrawable(
                        context, bitmap, 10f, true, true
                    )
                    
                    blurDrawable.setBounds(0, 0, blurView.width, blurView.height)
                    blurDrawable.setCornerByDp(10f, 40f, 10f, 10f)
                    
                    blurView.setImageDrawable(blurDrawable)
                }
            } catch (e: Exception) {
                ALog.e("BlurBackgroundView", e.stackTraceToString())
                blurView.setImageResource(R.drawable.qa_bg_feedback_default)
            }
        }
    }

    companion object {
        const val TAG = "BlurBackgroundView"
    }
}
