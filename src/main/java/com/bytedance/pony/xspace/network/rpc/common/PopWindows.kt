/*
 * Groups the pop-ups one response can carry, one nullable property per JSON key, so any key absent
 * from the JSON leaves its property null. Parcelize requires each nested type to be writable too.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PopWindows(
        @SerializedName("autumn_plan")
        val autumnPlan: PopWindow?,
        @SerializedName("recommend_window")
        val recommendWindow: RecommendWindow?,
        @SerializedName("update_plan")
        val updatePlan: PopAlert?,
        @SerializedName("adjust_toast")
        val adjustToast: ToastAlert?,
        @SerializedName("diagnosis_pop_windows")
        val diagnosisPopWindows: List<ConfirmCancelPopWindow>?,
        @SerializedName("generate_schedule_failed_pop_window")
        val generateScheduleFailedPopWindow: ConfirmCancelPopWindow?
) : Parcelable {
    /**
     * Left empty so that extension members can be declared on PopWindows.Companion.
     */
    companion object
}
