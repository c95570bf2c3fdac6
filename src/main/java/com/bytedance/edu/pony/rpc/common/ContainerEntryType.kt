/*
 * Container entry codes grouped by hundreds: 101 and 102 are the config entries, and 201 to 203
 * are the modes. Because the codes skip from 0 to 101, only value identifies a constant, not
 * ordinal; ShootMode has ordinal 5 but value 203.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ContainerEntryType (override val value: Int): IntEnum {
    @SerializedName("0") Unknown(0),

    /**
     * 手动转投递
     */
    @SerializedName("101") ManualConfig(101),

    /**
     * 额外转投递
     */
    @SerializedName("102") ExtraConfig(102),

    /**
     * 常规模式
     */
    @SerializedName("201") NormalMode(201),

    /**
     * 急速模式
     */
    @SerializedName("202") RapidMode(202),

    /**
     * 一键发射模式
     */
    @SerializedName("203") ShootMode(203),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
