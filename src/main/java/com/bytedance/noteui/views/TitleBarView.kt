/*
 * Title bar container that inflates the layout named by the LayoutStyle_layout attribute, falling
 * back to the landscape variant. It then adjusts the CommonTitleBar inside that layout for
 * orientation. bindData sets the back action, the optional title and a position counter.
 */
package com.bytedance.noteui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.noteui.R
import com.bytedance.pony.guix.widgets.CommonTitleBar

class TitleBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LayoutStyle)

        // The portrait layout gets status-bar adjustment and a 20dp back-icon margin. Any other
        // layout, including the default, gets a 50dp margin and no status-bar adjustment.
        val layout = array.getResourceId(
            R.styleable.LayoutStyle_layout, R.layout.noteui_landscape_title_bar
        )
        LayoutInflater.from(context).inflate(layout, this, true)
        if (layout == R.layout.noteui_portrait_title_bar) {
            findViewById<CommonTitleBar>(R.id.note_detail_title_bar).adjustStatusBar()
            findViewById<CommonTitleBar>(R.id.note_detail_title_bar).modifyBackImageMargin(
                UiUtil.dp2px(
                    20f
                )
            )
        } else {
            findViewById<CommonTitleBar>(R.id.note_detail_title_bar).modifyBackImageMargin(
                UiUtil.dp2px(
                    50f
                )
            )
        }

        // The typed array is recycled only after the layout id has been read from it.
        array.recycle()
    }

    fun bindData(
        title: String?,
        offset: Int,
        totalOffset: Long,
        onBackCallback: (() -> Unit)? = null
    ) {
        // The listener is set even when onBackCallback is null; in that case a tap does nothing.
        findViewById<CommonTitleBar>(R.id.note_detail_title_bar).setBackClickListener {
            onBackCallback?.invoke()
        }

        // A null or empty title hides the title view instead of showing blank text.
        if (title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.note_title).gone()
        } else {
            findViewById<TextView>(R.id.note_title).visible()
            findViewById<TextView>(R.id.note_title).text = title
        }

        // offset is zero-based, so offset 0 with a total of 5 shows "1/5".
        findViewById<TextView>(R.id.note_count).text = "${offset + 1}/$totalOffset"
    }
}
