/*
 * Collection kinds exchanged through Gson by their @SerializedName string. The value property
 * gives the same code as an Int, so ImageExp is "2" in JSON and 2 in value.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CollectionType (override val value: Int): IntEnum {
    @SerializedName("0") Unknown(0),

    @SerializedName("1") Tip(1),

    @SerializedName("2") ImageExp(2),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
