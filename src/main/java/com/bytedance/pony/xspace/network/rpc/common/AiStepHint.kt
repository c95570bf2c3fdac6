/*
 * Holds a step hint that Gson reads from capitalized JSON keys, and writes it into a Parcel in a
 * fixed field order that createFromParcel follows exactly. Int lists and nested AiSubStepHint
 * lists are written as a count followed by their items. String lists go through writeStringList,
 * and the nullable answerId is preceded by a 0 or 1 presence flag.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AiStepHint(
    @SerializedName("Level")
    val level: List<Int>,
    @SerializedName("AnswerId")
    val answerId: Int?,
    @SerializedName("Tip")
    val tip: List<String>,
    @SerializedName("HintArray")
    val hintArray: List<AiSubStepHint>,
    @SerializedName("TipTitle")
    val tipTitle: List<String>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(level.size)
        level.forEach { dest.writeInt(it) }
        // Writes 1 and then the value, or 0 alone for null, so the reader takes one or two ints
        // depending on the flag.
        if (answerId != null) {
            dest.writeInt(1)
            dest.writeInt(answerId)
        } else {
            dest.writeInt(0)
        }
        dest.writeStringList(tip)
        dest.writeInt(hintArray.size)
        // Each sub-hint writes its whole subtree, so the reader must rebuild exactly
        // hintArray.size top-level entries through AiSubStepHint.CREATOR.
        hintArray.forEach { it.writeToParcel(dest, 0) }
        dest.writeStringList(tipTitle)
    }

    companion object CREATOR : Parcelable.Creator<AiStepHint> {
        override fun createFromParcel(inParcel: Parcel): AiStepHint {
            var size = inParcel.readInt()
            val levels = ArrayList<Int>(size)
            // Counts down from the written size, so a size of 0 gives an empty list and no reads
            // are made.
            while (size != 0) {
                levels.add(inParcel.readInt())
                size--
            }
            val answerId = if (inParcel.readInt() != 0) {
                inParcel.readInt()
            } else {
                null
            }
            // The !! holds because tip is a non-null list, so writeStringList always wrote a list
            // here.
            val tips = inParcel.createStringArrayList()!!
            // Reuses size for the hint count, which follows the tip list in the stream.
            size = inParcel.readInt()
            val hints = ArrayList<AiSubStepHint>(size)
            while (size != 0) {
                hints.add(AiSubStepHint.CREATOR.createFromParcel(inParcel))
                size--
            }
            // Read last because tipTitle is the last field writeToParcel writes.
            val tipTitles = inParcel.createStringArrayList()!!
            return AiStepHint(levels, answerId, tips, hints, tipTitles)
        }

        override fun newArray(size: Int): Array<AiStepHint?> {
            return arrayOfNulls(size)
        }
    }
}
