/*
 * Extends the shared loading view for course screens. The constructor applies the square font to
 * the network status text. On a network error, the view picks a message based on connectivity,
 * then hands the reload callback to the base class.
 */
package com.bytedance.edu.pony.course

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.LoadingView

class CourseLoadingView : LoadingView {

    companion object {
        /**
         * Hook that PatchProxy consults in setNetError; it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        // If getFont returns null, the status text keeps its default typeface.
        UiUtil.getFont(context, R.font.square)?.let {
            findViewById<TextView>(R.id.net_work_status).typeface = it
        }
    }

    override fun setNetError(reload: () -> Unit) {

        // When PatchProxy reports the call as supported, the method returns at once, so neither
        // the message nor the base class's error handling runs.
        if (PatchProxy.proxy(
                arrayOf<Any?>(reload),
                this,
                changeQuickRedirect,
                false,
                1620
            ).isSupported
        ) {
            return
        }

        // With a network available the connect-error tip is shown, otherwise the disconnect tip.
        if (NetworkUtils.isNetworkAvailableFast(context)) {
            findViewById<TextView>(R.id.net_work_status).text = UiUtil.getString(
                context,
                R.string.courses_tips_net_connect_error
            )
        } else {
            findViewById<TextView>(R.id.net_work_status).text = UiUtil.getString(
                context,
                R.string.courses_tips_net_disconnect
            )
        }
        // The base call runs after the text is set and receives the same reload callback.
        super.setNetError(reload)
    }
}
