/*
 * Stateless singleton, so one instance can serve every locked tab; a click only shows a fixed
 * toast.
 */
package com.bytedance.edu.pony.course.mapv1

import android.view.View
import com.bytedance.pony.guix.toast.ToastUtil

/**
 * 章节tab的点击事件监听类, 当前环节未解锁, 展示提示语
 */
object LockedTabClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ToastUtil.showToast("当前环节未解锁")
    }
}
