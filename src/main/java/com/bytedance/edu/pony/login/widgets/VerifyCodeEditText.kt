package com.bytedance.edu.pony.login.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space

/**
 * 验证码输入框
 *
 * A row of VerifyCodeView boxes, one per digit, over which lies an invisible EditText that takes
 * the typing. The box after the last digit shows the cursor. initStyle must run before any other
 * call; until then there are no boxes and no input.
 */
class VerifyCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnTextFinishListener {
        fun onFinish(code: String?)
    }

    interface OnTextChangeListener {
        fun onChange(code: String?)
    }

    private var mParams: VerifyCodeEditTextParams? = null
    private var mInput: EditText? = null
    private val mCodeViews = ArrayList<VerifyCodeView>()
    private var mOnTextFinishListener: OnTextFinishListener? = null
    private var mOnTextChangeListener: OnTextChangeListener? = null
    private var mIsError = false

    fun initStyle(params: VerifyCodeEditTextParams) {
        removeAllViews()
        mCodeViews.clear()
        mParams = params
        setBackgroundColor(params.bgColor)

        val boxes = LinearLayout(context)
        boxes.orientation = LinearLayout.HORIZONTAL
        boxes.gravity = Gravity.CENTER_VERTICAL
        for (i in 0 until params.codeLength) {
            // Equal gaps between the boxes; the first and last box sit at the edges.
            if (i > 0) {
                boxes.addView(Space(context), LinearLayout.LayoutParams(0, 1, 1f))
            }
            val codeView = VerifyCodeView(context)
            codeView.initCodeView(params.box)
            boxes.addView(codeView, LinearLayout.LayoutParams(dp2px(params.width), dp2px(params.height)))
            mCodeViews.add(codeView)
        }
        addView(boxes, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // The input covers the boxes so that a tap anywhere gives it focus, but shows nothing itself.
        val input = EditText(context)
        input.setBackgroundColor(Color.TRANSPARENT)
        input.setTextColor(Color.TRANSPARENT)
        input.isCursorVisible = false
        input.isLongClickable = false
        input.setTextIsSelectable(false)
        input.inputType = params.box.inputType
        input.filters = arrayOf(InputFilter.LengthFilter(params.codeLength))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onInputChanged(s?.toString() ?: "")
            }
        })
        addView(input, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mInput = input
        showCode("")
    }

    /**
     * Focuses the input and opens the soft keyboard once the view is laid out.
     */
    fun requestInputFocus() {
        val input = mInput ?: return
        input.requestFocus()
        input.post {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun setOnTextFinishListener(listener: OnTextFinishListener?) {
        mOnTextFinishListener = listener
    }

    /**
     * Drops the listener set by setOnTextFinishListener, so a completed code is reported no more.
     */
    fun removeOnInputCompleteListener() {
        mOnTextFinishListener = null
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener?) {
        mOnTextChangeListener = listener
    }

    fun getVerifyCodeText(): String {
        return mInput?.text?.toString() ?: ""
    }

    /**
     * Shows every box in the error colour until the code is changed.
     */
    fun setError() {
        mIsError = true
        for (codeView in mCodeViews) {
            codeView.setError()
        }
    }

    fun clearText() {
        mInput?.setText("")
    }

    private fun onInputChanged(code: String) {
        showCode(code)
        mOnTextChangeListener?.onChange(code)
        val params = mParams ?: return
        if (code.length == params.codeLength) {
            mOnTextFinishListener?.onFinish(code)
        }
    }

    private fun showCode(code: String) {
        if (mIsError) {
            // The first change after an error brings every box back to the normal colours.
            mIsError = false
            for (codeView in mCodeViews) {
                codeView.deleteText()
            }
        }
        for ((index, codeView) in mCodeViews.withIndex()) {
            when {
                index < code.length -> codeView.setText(code[index].toString())
                index == code.length -> codeView.setSelected()
                else -> codeView.deleteText()
            }
        }
    }

    private fun dp2px(dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * Each setter returns this so that calls can be chained. Width and height are the size of one
     * box in dp; bgColor is the background of the whole row.
     */
    class VerifyCodeEditTextParams {
        /** What each box shows, handed to every VerifyCodeView as it is. */
        val box = VerifyCodeView.Parameters().setInputType(InputType.TYPE_CLASS_NUMBER)
        var codeLength = 4
        var width = 48f
        var height = 48f
        var bgColor = Color.TRANSPARENT

        fun setShowCursor(showCursor: Boolean): VerifyCodeEditTextParams {
            box.setShowCursor(showCursor)
            return this
        }

        fun setFlickerCursor(flickerCursor: Boolean): VerifyCodeEditTextParams {
            box.setFlickerCursor(flickerCursor)
            return this
        }

        fun setCursorColor(cursorColor: Int): VerifyCodeEditTextParams {
            box.setCursorColor(cursorColor)
            return this
        }

        fun setTextSize(textSize: Int): VerifyCodeEditTextParams {
            box.setTextSize(textSize)
            return this
        }

        fun setTextColor(textColor: Int): VerifyCodeEditTextParams {
            box.setTextColor(textColor)
            return this
        }

        fun setUnSelectedLineColor(unSelectedLineColor: Int): VerifyCodeEditTextParams {
            box.setUnSelectedLineColor(unSelectedLineColor)
            return this
        }

        fun setSelectedLineColor(selectedLineColor: Int): VerifyCodeEditTextParams {
            box.setSelectedLineColor(selectedLineColor)
            return this
        }

        fun setCodeLength(codeLength: Int): VerifyCodeEditTextParams {
            this.codeLength = codeLength
            return this
        }

        fun setWidth(width: Float): VerifyCodeEditTextParams {
            this.width = width
            return this
        }

        fun setHeight(height: Float): VerifyCodeEditTextParams {
            this.height = height
            return this
        }

        fun setTextTypeface(typeface: Typeface?): VerifyCodeEditTextParams {
            box.setTextTypeface(typeface)
            return this
        }

        fun setBgColor(bgColor: Int): VerifyCodeEditTextParams {
            this.bgColor = bgColor
            return this
        }

        fun setInputType(inputType: Int): VerifyCodeEditTextParams {
            box.setInputType(inputType)
            return this
        }

        fun setErrorColor(errorColor: Int): VerifyCodeEditTextParams {
            box.setErrorColor(errorColor)
            return this
        }
    }
}
