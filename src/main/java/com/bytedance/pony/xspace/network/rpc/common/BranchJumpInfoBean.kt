/*
 * Describes where a branch leads: its kind, the next node, and the AI and slice options offered.
 * It is read from JSON and copied through a Parcel. Both lists are written as a count followed by
 * each element, and the reader rebuilds them with List(count), so the items come back in the same
 * order. Field order in writeToParcel must match the constructor arguments in createFromParcel.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BranchJumpInfoBean(
    @SerializedName("type")
    val type: BranchType,
    @SerializedName("default_option_idx")
    val defaultOptionIdx: Int?,
    @SerializedName("next_node_id")
    val nextNodeId: Long,
    @SerializedName("next_node_type")
    val nextNodeType: NodeType,
    @SerializedName("ai_options")
    val aiOptions: List<AIOption>,
    @SerializedName("options")
    val options: List<SliceOption>,
    @SerializedName("id")
    val componentId: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BranchJumpInfoBean> {
            override fun createFromParcel(parcel: Parcel) = BranchJumpInfoBean(
                BranchType.valueOf(parcel.readString()!!),
                when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                },
                parcel.readLong(),
                NodeType.valueOf(parcel.readString()!!),
                List(parcel.readInt()) { AIOption.CREATOR.createFromParcel(parcel) },
                List(parcel.readInt()) { SliceOption.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<BranchJumpInfoBean?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        when (defaultOptionIdx) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(defaultOptionIdx)
            }
        }
        dest.writeLong(nextNodeId)
        dest.writeString(nextNodeType.name)
        // The count tells createFromParcel how many AIOption entries to read before it reaches the
        // SliceOption count.
        dest.writeInt(aiOptions.size)
        aiOptions.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeInt(options.size)
        options.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeString(componentId)
    }

    override fun describeContents(): Int = 0
}
