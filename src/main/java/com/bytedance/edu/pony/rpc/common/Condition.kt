/*
 * Pairs a ComponentResult with a list of Double bounds. The range property has no @SerializedName,
 * so Gson reads it from the JSON key "range".
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class Condition(
    @SerializedName("choice_type")
    val choiceType: ComponentResult,
    val range: List<Double>
){
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
