/*
 * Gson-mapped explanation payload: a list of knowledge points plus the with_rapid and with_shoot
 * flags, each bound to the JSON key in its annotation.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ExplanationData(

    @SerializedName("points")
    val points: List<EmKnowledgePoint>,

    @SerializedName("with_rapid")
    val withRapid: Boolean,

    @SerializedName("with_shoot")
    val withShoot: Boolean
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
