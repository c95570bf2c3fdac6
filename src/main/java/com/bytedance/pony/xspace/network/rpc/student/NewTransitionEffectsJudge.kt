/*
 * Carries two optional judgement values, a branch flag and a maximum QA depth, which Gson reads
 * from JSON and Parcelable sends between components. Each field is written as a presence int
 * followed by its value only when present, and createFromParcel reads the same sequence back.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewTransitionEffectsJudge(
    @SerializedName("is_other_branch")
    val isOtherBranch: Boolean?,
    @SerializedName("max_QA_depth")
    val maxQADepth: Int?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The layout per field is 0 for null, or 1 followed by the value. For example,
        // isOtherBranch true with maxQADepth null writes 1, 1, 0.
        if (isOtherBranch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val _isOtherBranch: Boolean = isOtherBranch
            // The Boolean is stored as 1 or 0; on read, any nonzero value becomes true.
            parcel.writeInt(if (_isOtherBranch) 1 else 0)
        }
        if (maxQADepth == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val _maxQADepth: Int = maxQADepth
            // The depth int is written exactly as is, so negative values and zero round-trip
            // unchanged.
            parcel.writeInt(_maxQADepth)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<com.bytedance.pony.xspace.network.rpc.student.NewTransitionEffectsJudge> {
        override fun createFromParcel(parcel: Parcel):
            com.bytedance.pony.xspace.network.rpc.student.NewTransitionEffectsJudge {
            val _isOtherBranch: Boolean?
            if (parcel.readInt() == 0) {
                _isOtherBranch = null
            } else {
                _isOtherBranch = parcel.readInt() != 0
            }
            val _maxQADepth: Int?
            if (parcel.readInt() == 0) {
                _maxQADepth = null
            } else {
                // The presence flag is checked first because a stored depth of 0 must not be
                // mistaken for null.
                _maxQADepth = parcel.readInt()
            }
            return com.bytedance.pony.xspace.network.rpc.student.NewTransitionEffectsJudge(
                _isOtherBranch,
                _maxQADepth
            )
        }

        override fun newArray(size: Int):
            Array<com.bytedance.pony.xspace.network.rpc.student.NewTransitionEffectsJudge?> = arrayOfNulls(
            size
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.bytedance.pony.xspace.network.rpc.student.NewTransitionEffectsJudge>
                = com.bytedance.pony.xspace.network.rpc.student.NewTransitionEffectsJudge.Creator()
    }
}
