/*
 * Wraps a single required task id for a request, keyed "task_id" for Gson. Here equals compares
 * ids directly without consulting PatchProxy, while hashCode and toString still check
 * PatchProxy.proxy first.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetQaTaskDetailRequest(
    @SerializedName("task_id")
    val taskId: Long
) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

override fun equals(other: Any?): Boolean {
if (this === other) return true
if (other !is GetQaTaskDetailRequest) return false

if (taskId != other.taskId) return false

return true
}

override fun hashCode(): Int {
val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13745)
if (result.isSupported) {
return result.result as Int
}
// taskId is a non-null Long, so its hash comes from Long.hashCode with no null branch, and equal
// ids give equal hashes.
return taskId.hashCode()
}

override fun toString(): String {
val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13746)
if (result.isSupported) {
return result.result as String
}
return "GetQaTaskDetailRequest(taskId=$taskId)"
}
}
