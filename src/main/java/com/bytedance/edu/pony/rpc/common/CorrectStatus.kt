/*
 * Defines correction states as Int codes. Each SerializedName string matches its value, so Gson's
 * default enum handling reads the quoted number, while value carries the same code for IntEnum.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class CorrectStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Correcting(1),

    /**
     * 批改完成，批改信息正在获取中
     */
    @SerializedName("2")
    InfoGenerating(2),

    /**
     * 批改完成，批改信息已生成，可正常读取
     * 若信息拉取失败则降级为[InfoGenerating]
     */
    @SerializedName("3")
    Corrected(3),

    /**
     * 本题不需要批改
     */
    @SerializedName("4")
    NoCorrect(4),

    /**
     * 本题需要批改
     */
    @SerializedName("5")
    NeedCorrect(5),

    ;

}
