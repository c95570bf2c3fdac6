/*
 * Wraps the single drag_type string that both study-event records carry under their "drag" key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class StudyUploadDrag(
        @SerializedName("drag_type") val dragType: String
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
