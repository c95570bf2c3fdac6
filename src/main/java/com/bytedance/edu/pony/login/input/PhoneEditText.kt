package com.bytedance.edu.pony.login.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 手机号输入框
 *
 * Reports every change with the current text and whether it is a complete mainland mobile
 * number: 11 digits starting with 1. The text itself stays the plain digits that were typed.
 */
class PhoneEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnPhoneEditTextChangeListener {
        fun onTextChange(s: String, isPhoneNumber: Boolean)
    }

    private var mOnPhoneEditTextChangeListener: OnPhoneEditTextChangeListener? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                mOnPhoneEditTextChangeListener?.onTextChange(text, isPhoneNumber(text))
            }
        })
    }

    fun setOnPhoneEditTextChangeListener(listener: OnPhoneEditTextChangeListener?) {
        mOnPhoneEditTextChangeListener = listener
    }

    private fun isPhoneNumber(text: String): Boolean {
        return PHONE_NUMBER.matches(text)
    }

    companion object {
        private val PHONE_NUMBER = Regex("^1\\d{10}$")
    }
}
