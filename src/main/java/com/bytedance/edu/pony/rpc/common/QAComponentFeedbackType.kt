/*
 * Whether a QA component shows or hides the explanation and correct answer, as values 0 and 1.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class QAComponentFeedbackType(override val value: Int) : IntEnum {
    /**
     * 显示解析、正确答案
     */
    @SerializedName("0")
    Show(0),

    /**
     * 隐藏解析、正确答案
     */
    @SerializedName("1")
    Hide(1);
}
