/*
 * Holds the reply to a feedback-creation call, which carries only the status info under the
 * "status_info" key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CreateQaTaskFeedbackResponse (
    @SerializedName("status_info")
    val statusInfo: StatusInfo

    ) {
    companion object {
        /**
         * Same static field pattern as the other request and response classes, null until
         * assigned.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
