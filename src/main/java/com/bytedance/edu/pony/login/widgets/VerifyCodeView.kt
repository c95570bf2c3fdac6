/*
 * One cell of a verification-code input: a RelativeLayout holding a centered TextView for the
 * entered character, a thin View to its right used as a cursor, and a rounded background whose
 * stroke color shows the cell's state. initCodeView must run with non-null Parameters before
 * setSelected, showCursor, setText, deleteText or loseFocus, because they read mParameters with
 * !!. After that, those methods and setError switch stroke color, text color and cursor
 * visibility. A single ValueAnimator drives blinking and is started or cancelled through
 * setCursorFlicker and the window attach and detach callbacks.
 */
package com.bytedance.edu.pony.login.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.pony.login.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class VerifyCodeView : RelativeLayout {

    /**
     * Stays null until initCodeView is given non-null parameters, and every !! read of it throws
     * before then.
     */
    private var mParameters: Parameters? = null

    // 光标
    private var mCustomCursor: View? = null
    private var mTextView: TextView? = null

    /**
     * Border width in dp, converted with UiUtil.dp2px whenever a stroke is set.
     */
    private val BORDER_AROUND = 1F
    private val SHAPE_RADIUS = 8F
    /**
     * Built once in initCursorAnimator and reused, so setStroke recolors the same drawable that
     * initCodeView installs as the background.
     */
    private var mBackground: GradientDrawable? = null

    // 控制闪烁
    private val mAnimator = ValueAnimator.ofFloat(1f, 0f)

    /**
     * Only this constructor calls initCursorAnimator, and the other two delegate to it, so every
     * instance gets the animator setup and the background drawable.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initCursorAnimator()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun initCursorAnimator() {
        mAnimator.repeatCount = ValueAnimator.INFINITE
        mAnimator.repeatMode = ValueAnimator.REVERSE
        mAnimator.duration = 600
        mAnimator.interpolator = LinearInterpolator()
        // The cursor is hidden while the fraction is under 0.5 and shown otherwise, so it blinks
        // on and off rather than fading. The !! calls hold only because the animator is started
        // only from setCursorFlicker, which callers reach only after initCodeView has set both
        // fields, and from onAttachedToWindow once both are set.
        mAnimator.addUpdateListener { animation ->
            if (animation.animatedFraction < 0.5) {
                mCustomCursor!!.setBackgroundColor(Color.TRANSPARENT)
            } else {
                mCustomCursor!!.setBackgroundColor(mParameters!!.cursorColor)
            }
        }

        mBackground = getInputDrawable(context)
    }

    /**
     * Null parameters leave the view unchanged; removeAllViews lets a repeat call rebuild both
     * children with new parameters.
     */
    fun initCodeView(mParameters: Parameters?) {
        if (mParameters == null) return
        removeAllViews()
        this.mParameters = mParameters
        mTextView = TextView(context)

        var params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        params.addRule(CENTER_HORIZONTAL)
        params.bottomMargin = dp2px(12f)
        params.topMargin = dp2px(12f)
        mTextView!!.setTextColor(mParameters.textColor)
        mTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mParameters.textSize.toFloat())
        mTextView!!.gravity = Gravity.CENTER
        // The cursor's RIGHT_OF rule looks up this id, so the cursor sits just after the text as
        // the text widens.
        mTextView!!.id = R.id.login_code_view_id
        mTextView!!.inputType = mParameters.inputType
        mTextView!!.typeface = mParameters.textTypeface
        addView(mTextView, params)


        mCustomCursor = View(context)
        // The cursor is 1.5 dp wide; at density 2.0 that is (1.5 * 2 + 0.5) = 3.5, which truncates
        // to 3 px.
        var paramsCursor = LayoutParams(dp2px(1.5f), ViewGroup.LayoutParams.MATCH_PARENT)
        paramsCursor.addRule(RIGHT_OF, R.id.login_code_view_id)
        paramsCursor.bottomMargin = dp2px(12f)
        paramsCursor.topMargin = dp2px(12f)
        mCustomCursor!!.setBackgroundColor(mParameters.cursorColor)
        addView(mCustomCursor, paramsCursor)

        background = mBackground

        // The cell ends up unselected: empty text, normal text color, unselected stroke, cursor
        // hidden and blinking stopped.
        reset()
    }

    /**
     * Clears the text and sets the selected stroke, but it leaves the text color unchanged, so a
     * color from setError stays until reset runs.
     */
    fun setSelected() {
        if (mParameters!!.isShowCursor && mCustomCursor != null) {
            mCustomCursor!!.visibility = View.VISIBLE
            setCursorFlicker(mParameters!!.isFlickerCursor)
        }
        mTextView?.text = ""
        setStroke(context, mBackground, mParameters!!.selectedLineColor)
    }

    /**
     * Changes only the text color and hides the cursor, keeping the current stroke; this does not
     * throw before initCodeView because every access is null-checked.
     */
    fun setError() {
        mParameters?.run {
            mTextView?.setTextColor(errorColor)
        }
        if (mCustomCursor != null) {
            mCustomCursor!!.visibility = View.GONE
            setCursorFlicker(false)
        }
    }

    /**
     * Same cursor logic as setSelected, without touching the text or the stroke.
     */
    fun showCursor() {
        if (mParameters!!.isShowCursor && mCustomCursor != null) {
            mCustomCursor!!.visibility = View.VISIBLE
            setCursorFlicker(mParameters!!.isFlickerCursor)
        }
    }

    /**
     * Returns an empty string before initCodeView has created the TextView.
     */
    fun getText(): String {
        return mTextView?.text?.toString() ?: ""
    }

    /**
     * A filled cell keeps the selected stroke and hides the cursor.
     */
    fun setText(t: String?) {
        mTextView?.text = t
        setStroke(context, mBackground, mParameters!!.selectedLineColor)
        if (mCustomCursor != null) {
            mCustomCursor!!.visibility = View.GONE
            setCursorFlicker(false)
        }
    }

    fun deleteText() {
        reset()
    }

    private fun reset() {
        if (mTextView != null) {
            mTextView?.text = ""
            mTextView!!.setTextColor(mParameters!!.textColor)
        }
        setStroke(context, mBackground, mParameters!!.unSelectedLineColor)
        if (mCustomCursor != null) {
            mCustomCursor!!.visibility = View.GONE
            setCursorFlicker(false)
        }
    }

    /**
     * Rounds to the nearest pixel: 12 dp at density 2.75 gives 33 + 0.5 = 33.5, which truncates to
     * 33.
     */
    private fun dp2px(dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    private fun setCursorFlicker(isStart: Boolean) {
        if (isStart) {
            mAnimator.start()
        } else {
            mAnimator.cancel()
        }
    }

    /**
     * onDetachedFromWindow cancels blinking, so it restarts here only if the cursor is still
     * visible and both cursor flags are true.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mCustomCursor?.visibility == View.VISIBLE && mParameters?.isShowCursor == true && mParameters?.isFlickerCursor == true) {
            mAnimator.start()
        }
    }

    /**
     * Cancelling stops update callbacks from recoloring the cursor while the view is off screen.
     */
    override fun onDetachedFromWindow() {
        mAnimator.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Per-cell settings read by initCodeView and the state methods; each setter returns this so
     * calls can be chained.
     */
    class Parameters {
        var isShowCursor = true
        var isFlickerCursor = false //光标是否闪烁
        var cursorColor = Color.rgb(51, 119, 255)
        var textSize = 17
        var textColor = Color.rgb(20, 31, 51)
        var unSelectedLineColor = Color.rgb(237, 237, 240)
        var selectedLineColor = Color.rgb(51, 119, 255)
        /**
         * Numeric class with the password variation.
         */
        var inputType = InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_CLASS_NUMBER
        var errorColor = Color.rgb(255, 91, 76)
        var textTypeface: Typeface? = null

        fun setShowCursor(showCursor: Boolean): Parameters {
            isShowCursor = showCursor
            return this
        }

        fun setFlickerCursor(flickerCursor: Boolean): Parameters {
            isFlickerCursor = flickerCursor
            return this
        }

        fun setCursorColor(cursorColor: Int): Parameters {
            this.cursorColor = cursorColor
            return this
        }

        fun setTextSize(textSize: Int): Parameters {
            this.textSize = textSize
            return this
        }

        fun setTextColor(textColor: Int): Parameters {
            this.textColor = textColor
            return this
        }

        fun setUnSelectedLineColor(unSelectedLineColor: Int): Parameters {
            this.unSelectedLineColor = unSelectedLineColor
            return this
        }

        fun setSelectedLineColor(selectedLineColor: Int): Parameters {
            this.selectedLineColor = selectedLineColor
            return this
        }

        fun setInputType(inputType: Int): Parameters {
            this.inputType = inputType
            return this
        }

        fun setErrorColor(errorColor: Int): Parameters {
            this.errorColor = errorColor
            return this
        }

        fun setTextTypeface(typeface: Typeface?): Parameters {
            textTypeface = typeface
            return this
        }
    }

    /**
     * Sets the unselected stroke and hides the cursor but keeps the text and its color, unlike
     * reset.
     */
    fun loseFocus() {
        setStroke(context, mBackground, mParameters!!.unSelectedLineColor)
        if (mCustomCursor != null) {
            mCustomCursor!!.visibility = View.GONE
            setCursorFlicker(false)
        }
    }


    /**
     * Fill and stroke use the same color, so the border blends into the fill until setStroke gives
     * it a state color.
     */
    private fun getInputDrawable(context: Context): GradientDrawable {
        val bg = GradientDrawable()
        bg.shape = GradientDrawable.RECTANGLE
        bg.setColor(UiUtil.getColor(context, R.color.login_verify_code_bg))
        bg.setStroke(UiUtil.dp2px(context, BORDER_AROUND), UiUtil.getColor(context, R.color.login_verify_code_bg))
        bg.cornerRadius = UiUtil.dp2px(context, SHAPE_RADIUS).toFloat()
        return bg
    }

    /**
     * A null drawable is ignored; only the stroke color changes, while the width stays
     * BORDER_AROUND.
     */
    private fun setStroke(context: Context, gd: GradientDrawable?, currentColor: Int) {
        if (gd == null) return
        gd.setStroke(UiUtil.dp2px(context, BORDER_AROUND), currentColor)
    }
}
