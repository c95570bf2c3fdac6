/*
 * Holds one Grade that Gson maps to the JSON key "grade".
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetGradeUserPlanListRequest(@SerializedName("grade") @JsonAdapter(EnumIntSerializer::class) val grade: Grade) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
