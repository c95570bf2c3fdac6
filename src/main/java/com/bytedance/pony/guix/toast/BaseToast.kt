/*
 * Toast with a custom layout that holds a message and an optional left, right or top icon, or a
 * top Lottie animation. The constructor inflates the layout and sets it as the toast view. Callers
 * then set the message, duration and icon before show, which first runs CompatToastUtil.tryCompat
 * on the toast. cancelLottie stops the top animation only if setIcon started it.
 */
package com.bytedance.pony.guix.toast

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.R

@SuppressLint("ShowToast")
open class BaseToast constructor(context: Context) : Toast(context) {
    private val mContentView = LayoutInflater.from(context).inflate(R.layout.pony_toast, null)
    private val mMsg: TextView = mContentView.findViewById(R.id.toast_msg)
    private val mIconLeft: ImageView = mContentView.findViewById(R.id.toast_icon_left)
    private val mIconRight: ImageView = mContentView.findViewById(R.id.toast_icon_right)
    private val mIconTop: ImageView = mContentView.findViewById(R.id.toast_icon_top)
    private val mTop: FrameLayout = mContentView.findViewById(R.id.icon_top)
    private val mLottieTop: LottieAnimationView = mContentView.findViewById(R.id.toast_lottie_top)
    /**
     * Set only by setIcon's Lottie branch, so cancelLottie skips cancelling an animation that
     * never played.
     */
    private var isLottieStart: Boolean = false

    init {
        view = mContentView
        // With no side icon, the message width is bounded to 70–224 dp by the BaseToastKt
        // constants.
        mMsg.maxWidth = UiUtil.dp2px(context, MAX_SINGLE_LINE_CONTENT_LENGTH).toInt()
        mMsg.minWidth = UiUtil.dp2px(context, MIN_SINGLE_LINE_CONTENT_LENGTH).toInt()
        mMsg.gravity = Gravity.CENTER
    }

    fun setMessage(msg: String?) {
        msg?.let {
            mMsg.text = it
        }
    }

    /**
     * Picks the duration from the text length: 15 characters or fewer gives LENGTH_SHORT, and 16
     * or more gives LENGTH_LONG. A null message leaves the duration unchanged.
     */
    fun setDuration(msg: String?) {
        msg?.let {
            this.duration = if (it.length <= 15) {
                Toast.LENGTH_SHORT
            } else {
                Toast.LENGTH_LONG
            }
        }
    }

    override fun show() {
        CompatToastUtil.tryCompat(this)
        super.show()
    }

    fun cancelLottie() {
        if (isLottieStart) {
            mLottieTop.cancelAnimation()
        }
    }

    fun setIcon(iconResId: Int, style: ToastStyle, type: PhotoType = PhotoType.Pictrue) {
        // An id of -1 means there is no image resource. In that case only the Lottie type shows
        // anything, and the Pictrue type with -1 changes nothing.
        if (iconResId == -1) {
            if (type == PhotoType.Lottie) {
                mTop.visibility = View.VISIBLE
                mLottieTop.visibility = View.VISIBLE
                mLottieTop.playAnimation()
                isLottieStart = true
            }
        } else {
            when (style) {
                ToastStyle.LEFT -> {
                    // A side icon takes room from the message, so the message width range narrows
                    // to 40–194 dp, down from the constructor's 70–224 dp.
                    mMsg.maxWidth = UiUtil.dp2px(194F).toInt()
                    mMsg.minWidth = UiUtil.dp2px(40F ).toInt()
                    mIconLeft.visibility = View.VISIBLE
                    mIconLeft.setImageResource(iconResId)
                }
                ToastStyle.RIGHT -> {
                    mMsg.maxWidth = UiUtil.dp2px(194F).toInt()
                    mMsg.minWidth = UiUtil.dp2px(40F).toInt()
                    mIconRight.visibility = View.VISIBLE
                    mIconRight.setImageResource(iconResId)
                }
                ToastStyle.TOP -> {
                    mTop.visibility = View.VISIBLE
                    mIconTop.visibility = View.VISIBLE
                    mIconTop.setImageResource(iconResId)
                }
            }
        }
    }
}
