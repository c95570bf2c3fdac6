/*
 * Holds a component report V2 reply, an optional feedback panel and a required status, for Gson
 * JSON mapping and Parcel transport. The parcel stores a presence flag, then the panel if it is
 * present, then StatusInfo's own layout.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.QFeedbackPanel
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ComponentReportV2Response(
    @SerializedName("feedback_panel")
    val feedbackPanel: QFeedbackPanel?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 1 tells createFromParcel to build a QFeedbackPanel. Flag 0 means no panel data
        // follows, so StatusInfo's layout starts right after the flag.
        if (feedbackPanel != null) {
            parcel.writeInt(1)
            feedbackPanel.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<ComponentReportV2Response> {
        override fun createFromParcel(parcel: Parcel): ComponentReportV2Response {
            return ComponentReportV2Response(
                if (parcel.readInt() == 0) null else QFeedbackPanel.CREATOR.createFromParcel(
                    parcel
                ),
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ComponentReportV2Response?> {
            return arrayOfNulls(size)
        }
    }
}
