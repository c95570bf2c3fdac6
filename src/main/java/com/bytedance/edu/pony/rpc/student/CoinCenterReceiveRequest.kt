/*
 * Request body naming one task by id, sent under the JSON key task_id. Equality and hashing depend
 * on that id alone.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CoinCenterReceiveRequest(
  @SerializedName("task_id")
  val taskId: Long

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinCenterReceiveRequest) return false
        return taskId == other.taskId
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        var _result = 0
        // Long.hashCode folds the high and low 32 bits together, so taskId=5 hashes to 5.
        _result = 31 * _result + taskId.hashCode()
        return _result
    }

    override fun toString(): String {
        return "CoinCenterReceiveRequest(taskId=$taskId)"
    }
}
