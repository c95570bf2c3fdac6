/*
 * Describes one piece of question feedback: an optional satisfaction kind, lists of difficulty
 * info and item types, and free text, bound to JSON keys through Gson annotations. In JSON the
 * satisfaction kind goes through EnumIntSerializer, but in a parcel it is stored by its enum name.
 * writeToParcel lays out the flag and name, the counted difficulty entries, the counted item type
 * names, and then the content, and createFromParcel reads them in exactly that order. Adding or
 * reordering a field on one side shifts every later read.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.ItemType
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class QuestionFeedbackInfo(
    @JsonAdapter(
            EnumIntSerializer::class
    )
    @SerializedName("satisfaction_kind")
    val satisfactionKind: SatisfactionKind?,
    @SerializedName("difficulty_info")
    val difficultyInfo: List<QuestionDifficultyInfo>,
    @SerializedName("item_types")
    val itemTypes: List<ItemType>,
    @SerializedName("content")
    val content: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionFeedbackInfo> = object : Parcelable.Creator<QuestionFeedbackInfo> {
            override fun createFromParcel(parcel: Parcel): QuestionFeedbackInfo {
                return QuestionFeedbackInfo(
                    satisfactionKind = if (parcel.readInt() != 0) { SatisfactionKind.valueOf(parcel.readString()!!) } else { null },
                    difficultyInfo = ArrayList<QuestionDifficultyInfo>().apply {
                        var itemSize = parcel.readInt()
                        var index = 0
                        while (index < itemSize) {
                            val item = QuestionDifficultyInfo.CREATOR.createFromParcel(parcel)
                            this.add(item)
                            index++
                        }
                    },
                    itemTypes = ArrayList<ItemType>().apply {
                        var itemSize = parcel.readInt()
                        var index = 0
                        while (index < itemSize) {
                            // Each item type is rebuilt from the name that writeToParcel wrote,
                            // and an unknown name makes valueOf throw.
                            val item = ItemType.valueOf(parcel.readString()!!)
                            this.add(item)
                            index++
                        }
                    },
                    content = parcel.readString()!!
                )
            }
            override fun newArray(size: Int): Array<out QuestionFeedbackInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 and then the name when a kind is set, or just 0 when it is null. A null kind
        // therefore leaves no string for the reader to consume.
        if (satisfactionKind != null) {
            parcel.writeInt(1)
            parcel.writeString(satisfactionKind.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(difficultyInfo.size)
        difficultyInfo.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(itemTypes.size)
        itemTypes.forEach {
            parcel.writeString(it.name)
        }
        parcel.writeString(content)
    }
}
