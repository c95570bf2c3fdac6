/*
 * Holds the response that names the next node, with its id, its optional NodeType and a status
 * block. Gson maps the JSON, and EnumIntSerializer handles the node type key. In a parcel,
 * however, the type is stored by its enum constant name and restored with NodeType.valueOf. The
 * write order is id, then type with a presence flag, then status, and createFromParcel reads them
 * back in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.NodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class NextSliceGetResponse(
    @SerializedName("next_node_id")
    val nextNodeId: Long,
    @JsonAdapter(value = EnumIntSerializer::class)
    @SerializedName("next_node_type")
    val nextNodeType: NodeType?,
    @SerializedName("status_info")
    val statusInfo: com.bytedance.pony.xspace.network.rpc.common.StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is a plain long that is always present, so it is written first with no flag.
        parcel.writeLong(nextNodeId)
        if (nextNodeType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val _nextNodeType: NodeType =
                nextNodeType
            // The constant name is stored here, not its int value, so the parcel form depends on
            // the NodeType constant names staying the same.
            parcel.writeString(_nextNodeType.name)
        }
        // statusInfo is non-null and is written last with no presence flag.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<com.bytedance.pony.xspace.network.rpc.student.NextSliceGetResponse> {
        override fun createFromParcel(parcel: Parcel):
            com.bytedance.pony.xspace.network.rpc.student.NextSliceGetResponse {
            val _nextNodeId: Long
            _nextNodeId = parcel.readLong()
            val _nextNodeType: NodeType?
            if (parcel.readInt() == 0) {
                _nextNodeType = null
            } else {
                // This is reached only when the flag was 1. The string read must exactly match a
                // NodeType constant name, because valueOf throws IllegalArgumentException for any
                // other name.
                _nextNodeType =
                    NodeType.valueOf(parcel.readString()!!)
            }
            val _statusInfo: com.bytedance.pony.xspace.network.rpc.common.StatusInfo
            _statusInfo =
                com.bytedance.pony.xspace.network.rpc.common.StatusInfo.CREATOR
                    .createFromParcel(parcel)
            return com.bytedance.pony.xspace.network.rpc.student.NextSliceGetResponse(
                _nextNodeId,
                _nextNodeType,
                _statusInfo
            )
        }

        override fun newArray(size: Int):
            Array<com.bytedance.pony.xspace.network.rpc.student.NextSliceGetResponse?> = arrayOfNulls(
            size
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.bytedance.pony.xspace.network.rpc.student.NextSliceGetResponse>
                = com.bytedance.pony.xspace.network.rpc.student.NextSliceGetResponse.Creator()
    }
}
