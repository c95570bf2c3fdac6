/*
 * Kinds of lesson map path nodes, each tied to an integer code that IntEnum.value exposes.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonMapV2PathNodeType(private val intValue: Int) : IntEnum {
    //  未知类型
    @SerializedName("0")
    Unknown(0),
    //  视频节点
    @SerializedName("100")
    Video(100),
    //  题目节点
    @SerializedName("200")
    SimpleQaComponent(200),
    //  component节点
    @SerializedName("300")
    QaComponentV2(300);

    /**
     * Returns the constructor code, so Video gives 100 and Unknown gives 0.
     */
    override val value: Int get() = intValue
}
