/*
 * Shows homework progress in a title bar found among the inflated children. onFinishInflate binds
 * the bar and sets its close icon and right text color. After that, setWhichQuestion fills the
 * title and setElapseTime writes a minutes:seconds timer into the right text. Each method first
 * consults the proxy and returns early if the proxy reports the call handled.
 */
package com.bytedance.edu.pony.homework.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.CommonTitleBar

class HomeWorkProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        // Hotfix redirect hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Assigned only in initView, so calling either setter before inflation finishes throws on the
     * uninitialized lateinit property.
     */
    private lateinit var mTitleBar: CommonTitleBar

    override fun onFinishInflate() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3973).isSupported) {
            return
        }
        super.onFinishInflate()
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3969).isSupported) {
            return
        }
        // Requires a child with id title_bar in the inflated layout.
        mTitleBar = findViewById(R.id.title_bar)
        mTitleBar.apply {
            setBackDrawable(R.drawable.ic_close)
            setRightTextColor(R.color.F3)
        }
    }

    fun setWhichQuestion(which: Int, total: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(which, total), this, changeQuickRedirect, false, 3974).isSupported) {
            return
        }
        // Formats the string resource with which and total as its two arguments, in that order.
        mTitleBar.setTitle(String.format(UiUtil.getString(context, R.string.homework_which_question), which, total))
    }

    fun setElapseTime(elapse: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(elapse), this, changeQuickRedirect, false, 3971).isSupported) {
            return
        }
        // elapse is in milliseconds. Integer division drops partial minutes, so 125999 gives 2.
        val minutes = elapse / 1000 / 60
        // Minutes below 100 are zero-padded to two digits. From 100 up they print as is, so
        // 6000000 ms shows 100:00.
        val minutesText = if (minutes >= 100) {
            minutes.toString()
        } else {
            String.format("%02d", minutes)
        }
        // Takes the seconds left within the minute: 125999 ms is 125 s, which gives 05, so the
        // text becomes 02:05.
        val sec = String.format("%02d", elapse / 1000 % 60)
        mTitleBar.setRightText("$minutesText:$sec")
    }

}
