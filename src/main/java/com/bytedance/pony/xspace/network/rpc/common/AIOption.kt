/*
 * Holds the id and type of the next node, read from JSON through the Gson names and carried
 * between Android components as a Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AIOption(
    @SerializedName("next_node_id")
    val nextNodeId: Long,
    @SerializedName("next_node_type")
    val nextNodeType: NodeType,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(nextNodeId)
        // The enum is written by its name, and createFromParcel rebuilds it with valueOf, so a
        // renamed NodeType constant can no longer be read back.
        dest.writeString(nextNodeType.name)
    }

    companion object CREATOR : Parcelable.Creator<AIOption> {
        override fun createFromParcel(inParcel: Parcel): AIOption {
            // Reads in write order, the long first and then the name string.
            return AIOption(inParcel.readLong(), NodeType.valueOf(inParcel.readString()!!))
        }

        override fun newArray(size: Int): Array<AIOption?> {
            return arrayOfNulls(size)
        }
    }
}
