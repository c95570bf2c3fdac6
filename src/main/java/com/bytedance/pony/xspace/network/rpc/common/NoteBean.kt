/*
 * Carries a note's title, content and name from JSON and across parcels. All three are nullable;
 * writeString accepts null and readString returns it, so a null field survives the round trip.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NoteBean(
    @SerializedName("note_title")
    val noteTitle: String?,
    @SerializedName("note_content")
    val noteContent: String?,
    @SerializedName("note_name")
    val noteName: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(noteTitle)
        parcel.writeString(noteContent)
        parcel.writeString(noteName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteBean> = Creator()
    }

    class Creator : Parcelable.Creator<NoteBean> {
        override fun createFromParcel(parcel: Parcel): NoteBean {
            // Arguments are read in write order: title, content, name. Reordering them would swap
            // fields silently, since all three are strings.
            return NoteBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NoteBean?> {
            return arrayOfNulls(size)
        }
    }
}
