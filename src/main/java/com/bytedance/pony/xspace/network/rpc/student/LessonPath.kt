/*
 * Describes a change in a student's lesson path: the current list of LessonPriorityInfo entries,
 * an optional change type, the previous list, a chapter to jump to and a text giving the reason.
 * Gson fills it from JSON and maps change_type through EnumIntSerializer. writeToParcel and
 * createFromParcel copy it through a Parcel in one fixed field order. The nested
 * LessonPriorityInfo entries write and read themselves in place, so both sides must stay in step
 * entry by entry.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonPath(

    /**
     * 当前路径
     */
    @SerializedName("now")
    val now: List<LessonPriorityInfo>,

    /**
     * 变化类型
     */
    @SerializedName("change_type")
    @JsonAdapter(EnumIntSerializer::class)
    val changeType: ChangeType? = null,

    /**
     * 之前路径
     */
    @SerializedName("prev")
    val prev: List<LessonPriorityInfo>? = null,

    @SerializedName("jump_to_chapter")
    val jumpToChapter: Long? = null,

    /**
     * 变化原因的描述
     */
    @SerializedName("change_text")
    val changeText: String? = null,

    ) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // now is non-null, so unlike prev it is written as its size followed by its entries, with
        // no presence flag; a list of three writes 3, then three entries.
        parcel.writeInt(now.size)
        for (priorityInfo in now) {
            priorityInfo.writeToParcel(parcel, 0)
        }
        changeType?.let {
            parcel.writeInt(1)
            // Stored by constant name; reading uses ChangeType.valueOf, which throws for a name
            // the reading side does not define.
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        // prev writes flag 1, its size, then its entries. A null list writes only 0, and an empty
        // list writes 1 then 0 and reads back as an empty list.
        prev?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (priorityInfo in it) {
                priorityInfo.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        jumpToChapter?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        // changeText is written with no flag because Parcel.writeString accepts null and
        // readString returns it as null.
        parcel.writeString(changeText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LessonPath> {
        override fun createFromParcel(parcel: Parcel): LessonPath {
            return LessonPath(
                run {
                    val size = parcel.readInt()
                    ArrayList<LessonPriorityInfo>(size).apply {
                        for (i in 0 until size) {
                            this.add(LessonPriorityInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() != 0) {
                    ChangeType.valueOf(checkNotNull(parcel.readString()))
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<LessonPriorityInfo>(size).apply {
                        for (i in 0 until size) {
                            this.add(LessonPriorityInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else null,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<LessonPath?> {
            return arrayOfNulls(size)
        }
    }
}
