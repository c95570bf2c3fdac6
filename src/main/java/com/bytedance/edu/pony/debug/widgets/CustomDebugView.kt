/*
 * Shows a key/value row for debug screens. In init it reads four styled attributes, inflates the
 * row and fills both text views. Two flags then decide whether the value can be selected and
 * copied by long press, and whether the arrow icon shows. The setters replace the texts later.
 * They use view references that are assigned only in init, and they throw if the layout lacks
 * those ids.
 */
package com.bytedance.edu.pony.debug.widgets

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.debug.R

import kotlin.jvm.JvmOverloads

/**
 * 自定义调试界面
 */
class CustomDebugView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mRightReproducible // 右侧展示信息是否可复现
            = false
    private var mRightNavigable // 右侧是否提供箭头进行导航
            = false
    private var mLeftKeyText: String? = ""
    private var mRightValueText: String? = ""
    private var leftKeyTextView: TextView? = null
    private var rightValueTextView: TextView? = null
    private var rightIcon: ImageView? = null
    /**
     * Reached through the long-click listener set in init, with KEYCODE_UNKNOWN and a null event.
     * It returns true in every case, so the long press counts as handled even when nothing was
     * copied.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        if (mRightReproducible) {
            // An empty value leaves the clipboard as it was.
            if (TextUtils.isEmpty(rightValueTextView!!.text)) {
                return true
            }
            val cm =
                getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("copy:", rightValueTextView!!.text))
        }
        return true
    }

    /**
     * 设置左侧文本信息
     */
    fun setLeftKeyText(str: String) {
        leftKeyTextView!!.text = str
    }

    /**
     * 设置右侧文本信息
     */
    fun setRightValueText(str: String) {
        rightValueTextView!!.text = str
    }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.CustomDebugView)
        mRightReproducible =
            typedArray.getBoolean(R.styleable.CustomDebugView_rightReproducible, false)
        mRightNavigable =
            typedArray.getBoolean(R.styleable.CustomDebugView_rightNavigable, false)
        mLeftKeyText = typedArray.getString(R.styleable.CustomDebugView_leftKeyText)
        // getString returns null when the attribute is not set in XML, so the row falls back to
        // empty text.
        if (mLeftKeyText == null) {
            mLeftKeyText = ""
        }
        mRightValueText = typedArray.getString(R.styleable.CustomDebugView_rightValueText)
        if (mRightValueText == null) {
            mRightValueText = ""
        }
        // The values were already copied into fields, so the TypedArray can be recycled before
        // inflating.
        typedArray.recycle()
        // Passing this as the root attaches the inflated children to this view. The findViewById
        // calls below depend on that, and !! throws if an id is missing.
        LayoutInflater.from(context).inflate(R.layout.debug_custom_item, this)
        leftKeyTextView = findViewById(R.id.txv_item_key)
        rightValueTextView = findViewById(R.id.txv_item_value)
        rightIcon = findViewById(R.id.img_go)
        leftKeyTextView!!.text = mLeftKeyText
        rightValueTextView!!.text = mRightValueText
        // Only reproducible rows get the long-click copy. Other rows have a value that can be
        // neither selected nor copied.
        if (mRightReproducible) {
            rightValueTextView!!.setTextIsSelectable(true)
            setOnLongClickListener { onKeyLongPress(KeyEvent.KEYCODE_UNKNOWN, null) }
        } else {
            rightValueTextView!!.setTextIsSelectable(false)
        }
        if (mRightNavigable) {
            rightIcon!!.visibility = VISIBLE
        } else {
            rightIcon!!.visibility = GONE
        }
    }
}
