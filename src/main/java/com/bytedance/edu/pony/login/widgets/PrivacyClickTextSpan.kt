/*
 * Makes a span of agreement text clickable and forwards clicks to the callback, unless a click
 * comes within 500 ms of the previous one. Unless the callback styles the paint itself, the text
 * is drawn without underline in colorPrimary. On lifecycle destroy, the context and callback are
 * cleared.
 */
package com.bytedance.edu.pony.login.widgets

import android.content.Context
import android.os.SystemClock
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.bytedance.edu.pony.login.R
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * @description: 用户协议
 */
public class PrivacyClickTextSpan(private var mContext: Context? = null, private var mCallback: ICallback? = null) :
    ClickableSpan(), LifecycleObserver {

    public interface ICallback : View.OnClickListener {

        /**
         * Returning true means the callback has styled ds itself, so the default underline removal
         * and colour are skipped.
         */
        public fun onUpdateDrawState(ds: TextPaint): Boolean {
            return false
        }

    }

    private var mLastClickTime: Long = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public fun onDestroy() {
        mContext = null
        mCallback = null
    }

    override fun onClick(widget: View) {
        if (checkClickable()) {
            mCallback?.onClick(widget)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        mCallback?.let {
            if (!it.onUpdateDrawState(ds)) {
                //去除连接下划线
                ds.isUnderlineText = false
                ds.color = UiUtil.getColor(mContext!!, R.color.colorPrimary)
            }
        }
    }

    private fun checkClickable(): Boolean {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        var rst = elapsedRealtime - mLastClickTime > 500
        // The time is stamped even on rejected clicks: after a click at 1000 ms passes, one at
        // 1400 is dropped and moves the mark, so one at 1800 is dropped too.
        mLastClickTime = elapsedRealtime
        return rst
    }

}
