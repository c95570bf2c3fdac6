/*
 * Lists the states a chapter lesson can show, from locked through half done to completed or
 * updated. Each state maps to a wire int through value and SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ChapterLessonStatus(override val value: Int) : IntEnum {

    /**
     * Zero carries no described state.
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 未开课
     */
    @SerializedName("1")
    Locked(1),

    /**
     * 已开课
     */
    @SerializedName("2")
    UnLocked(2),

    /**
     * 去学习:练了一半，还没保存
     */
    @SerializedName("3")
    ContinueToStudy(3),

    /**
     * 完成上课
     */
    @SerializedName("4")
    Completed(4),

    /**
     * 有更新，未完成:断点，更新了内容，但是用户练了一半或者没练必须要有的内容，显示更新
     */
    @SerializedName("5")
    HasMoreLesson(5)
}
