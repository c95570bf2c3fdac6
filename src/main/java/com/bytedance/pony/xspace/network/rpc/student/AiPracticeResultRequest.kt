/*
 * Wraps an optional analysis id for a practice result request. Gson serializes it under
 * analysis_id, and it goes into a Parcel as a presence flag followed by the value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AiPracticeResultRequest(
    @SerializedName("analysis_id")
    val analysisId: Long? = null,
) : Parcelable {
    constructor(dest: Parcel) : this(
        dest.readInt().let { if (it != 0) dest.readLong() else null }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The leading int tells null apart from any real id, including 0, and the constructor
        // reads the long only when that flag is nonzero.
        if (analysisId != null) {
            dest.writeInt(1)
            dest.writeLong(analysisId)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<AiPracticeResultRequest> {
        override fun createFromParcel(parcel: Parcel): AiPracticeResultRequest = AiPracticeResultRequest(parcel)

        override fun newArray(size: Int): Array<AiPracticeResultRequest?> = arrayOfNulls(size)
    }
}
