/*
 * Models one chapter of a plan, with its sections and an optional knowledge status, built by Gson
 * from snake_case JSON and passed between Android components as a Parcelable. Gson converts
 * knowledge_status through EnumIntSerializer. writeToParcel and CREATOR.createFromParcel must keep
 * the same field order: id, name, section count, each section, then a presence flag and the status
 * name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class PlanChapter(
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("chapter_name")
    val chapterName: String,
    @SerializedName("sections")
    val sections: List<Section>,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("knowledge_status")
    val knowledgeStatus: RecommendStatus?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(chapterId)
        dest.writeString(chapterName)
        // The count goes first so the reader knows how many sections to rebuild; for example, two
        // sections write 2 followed by two section blocks.
        dest.writeInt(sections.size)
        sections.forEach {
            // Each Section writes itself inline, so Section.CREATOR must read back exactly what it
            // writes, or every later field shifts.
            it.writeToParcel(dest, 0)
        }
        // A flag of 1 means a status name follows, and 0 means null with nothing after it.
        if (knowledgeStatus != null) {
            dest.writeInt(1)
            dest.writeString(knowledgeStatus.name)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlanChapter> {
            override fun createFromParcel(parcel: Parcel): PlanChapter {
                return PlanChapter(
                    parcel.readLong(),
                    parcel.readString()!!,
                    mutableListOf<Section>().apply {
                        repeat(parcel.readInt()) {
                            add(Section.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() != 0) RecommendStatus.valueOf(parcel.readString()!!) else null,
                )
            }

            override fun newArray(size: Int): Array<PlanChapter?> {
                return arrayOfNulls(size)
            }

        }
    }
}
