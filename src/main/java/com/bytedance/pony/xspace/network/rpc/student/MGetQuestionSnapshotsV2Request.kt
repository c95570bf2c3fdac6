/*
 * Request for question snapshots by string id, parcelled with the platform's string list helpers
 * rather than a hand-written loop.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MGetQuestionSnapshotsV2Request(@SerializedName("snapshot_ids") val snapshotIds: List<String>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(snapshotIds)
    }

    companion object CREATOR : Parcelable.Creator<MGetQuestionSnapshotsV2Request> {
        override fun createFromParcel(parcel: Parcel): MGetQuestionSnapshotsV2Request {
            // createStringArrayList returns null when a null list was written; writeToParcel
            // passes the non-null property, so the assertion holds for parcels produced by this
            // class.
            return MGetQuestionSnapshotsV2Request(parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<MGetQuestionSnapshotsV2Request?> = arrayOfNulls(size)
    }
}
