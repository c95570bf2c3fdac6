/*
 * Describes the JSON body that asks for a task's video list, with a required task ID and optional
 * keys that default to null. Each override first hands its call to PatchProxy and returns the
 * supplied result when isSupported is true; otherwise it runs plain field-by-field logic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QaTaskVideoListRequest(
        @SerializedName("task_id")
        val taskId: Long,
        @SerializedName("tos_keys")
        val tosKeys: List<String>? = null
) {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(other: Any?): Boolean {
                val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14731)
                if (patch.isSupported) {
                        return patch.result as Boolean
                }
                if (this === other) return true
                if (other !is QaTaskVideoListRequest) return false
                if (taskId != other.taskId) return false
                // Two null lists compare equal, but null against a list does not, and list order
                // counts, so [a, b] differs from [b, a].
                if (tosKeys != other.tosKeys) return false
                return true
        }

        override fun hashCode(): Int {
                val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 14730)
                if (patch.isSupported) {
                        return patch.result as Int
                }
                var result = taskId.hashCode()
                // A null list adds 0, so taskId 1 with no keys gives 31 * 1 + 0 = 31.
                result = 31 * result + (tosKeys?.hashCode() ?: 0)
                return result
        }


        override fun toString(): String {
                val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 14732)
                if (patch.isSupported) {
                        return patch.result as String
                }
                return "QaTaskVideoListRequest(taskId=$taskId, tosKeys=$tosKeys)"
        }
}
