/*
 * Collection subtypes that Gson maps to their @SerializedName strings, for example Collection2 to
 * "2". The value property returns the same number as an Int, and 0 is held by Unknown.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CollectionSubType (override val value: Int): IntEnum {
    @SerializedName("0") Unknown(0),

    /**
     * 合集1
     */
    @SerializedName("1") Collection1(1),

    /**
     * 合集2
     */
    @SerializedName("2") Collection2(2),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
