/*
 * Turns each feedback submission result into a toast: a thank-you message on success and a
 * network-error message on any failure.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import androidx.lifecycle.Observer
import com.bytedance.pony.guix.toast.ToastUtil

object FeedbackResultObserver : Observer<Result<Unit>> {
    override fun onChanged(data: Result<Unit>) {
        ToastUtil.showToast(if (data.isSuccess) {
            "反馈已收到，我们会持续改进！"
        } else {
            "网络连接异常，请稍后重试"
        })
    }
}
