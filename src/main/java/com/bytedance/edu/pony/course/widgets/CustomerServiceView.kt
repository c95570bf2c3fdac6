/*
 * Inflates a customer-service layout into this view. After bindUrl is called, tapping the
 * click-here text logs a hit point. It then opens the given URL through the router with a
 * customer-service title, or, when no URL is set, shows a toast asking the user to phone support.
 */
package com.bytedance.edu.pony.course.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.statistics.CourseHitPoint
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.router.SmartRouter

class CustomerServiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_customer_service_layout, this, true)
    }

    fun bindUrl(url: String?, hitPointId: Long?, hitPointInfo: String?) {
        val tvClickHere: TextView = findViewById(R.id.txv_click_here)
        tvClickHere.onClick {
            // The hit point is logged before either branch runs, and null ids or info are passed
            // to it unchanged.
            CourseHitPoint.onClickOnlineService(hitPointId, hitPointInfo)
            if (!url.isNullOrEmpty()) {
                SmartRouter.buildRoute(context, url)
                    .withParam("title", "我的客服")
                    .open()
            } else {
                // 没有客服链接时提示拨打电话
                ToastUtil.showToast("请拨打客服电话 4001234567")
            }
        }
    }
}
