/*
 * Lists the window tip layouts. Each one is tied to the integer used by IntEnum and to the string
 * Gson matches when parsing, so the wire value "2" becomes MultiLineContentNoButton.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class WindowTipStyle(override val value: Int) : IntEnum {

    /**
     * 0 未定义
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 1 单行文字 + 单个按钮
     */
    @SerializedName("1")
    SingleLineContentSingleButton(1),

    /**
     * 2 多行文字 无按钮
     */
    @SerializedName("2")
    MultiLineContentNoButton(2),

    /**
     * 3 单行文字 无按钮
     */
    @SerializedName("3")
    SingleLineContentNoButton(3);

}
