/*
 * Represents one hint text with nested child hints, forming a tree. The tree is written
 * depth-first into a Parcel as the text, then the child count, then each child's whole subtree in
 * turn.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AiSubStepHint(
    @SerializedName("Text")
    val text: String,
    @SerializedName("Children")
    val children: List<AiSubStepHint>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeInt(children.size)
        // Children receive flag 0 rather than the caller's flags.
        children.forEach { it.writeToParcel(dest, 0) }
    }

    companion object CREATOR : Parcelable.Creator<AiSubStepHint> {
        override fun createFromParcel(inParcel: Parcel): AiSubStepHint {
            // The !! relies on writeToParcel having written the non-null text.
            val text = inParcel.readString()!!
            var size = inParcel.readInt()
            val children = ArrayList<AiSubStepHint>(size)
            while (size != 0) {
                // Recursion follows the write order. A node with children A and B, each holding
                // one leaf, is stored as text, 2, A, 1, A1, 0, B, 1, B1, 0.
                children.add(AiSubStepHint.CREATOR.createFromParcel(inParcel))
                size--
            }
            return AiSubStepHint(text, children)
        }

        override fun newArray(size: Int): Array<AiSubStepHint?> {
            return arrayOfNulls(size)
        }
    }
}
