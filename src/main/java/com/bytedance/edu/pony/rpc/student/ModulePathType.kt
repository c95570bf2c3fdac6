/*
 * Enumerates path node kinds by wire integer; each @SerializedName string repeats that integer, so
 * Gson's name-based mapping matches the number.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

// 关卡路径节点类型
enum class ModulePathType(override val value: Int) : IntEnum {
    @SerializedName("0") Unknown(0),// 未知
    @SerializedName("100") Module(100),// 关卡节点
    @SerializedName("200") NameLess(200),// 无名节点
    @SerializedName("300") Container(300),// 容器节点
    ;
}
