/*
 * Holds whether to show a diagnosis result and a status block, decoded by Gson and passed between
 * components as a Parcelable. writeToParcel and the parcel constructor must keep the same field
 * order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class DiagnosisSkipResponse(
        /**
         * 是否展示诊断结论
         */
        @SerializedName("is_show_diagnosis_result")
        val isShowDiagnosisResult: Boolean?,
        /**
         * 状态信息
         */
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
            StatusInfo.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nullable Boolean takes one or two ints: true is written as 1,1, false as 1,0 and
        // null as a single 0.
        parcel.writeInt(if (isShowDiagnosisResult != null) 1 else 0)
        if (isShowDiagnosisResult != null) {
            parcel.writeInt(if (isShowDiagnosisResult) 1 else 0)
        }
        // statusInfo is non-null, so it is written inline without a presence flag and read back by
        // StatusInfo.CREATOR.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiagnosisSkipResponse> {
        override fun createFromParcel(parcel: Parcel): DiagnosisSkipResponse {
            return DiagnosisSkipResponse(parcel)
        }

        override fun newArray(size: Int): Array<DiagnosisSkipResponse?> {
            return arrayOfNulls(size)
        }
    }
}
