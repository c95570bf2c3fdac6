/*
 * Carries a teacher's profile from RPC JSON, which Gson maps through the snake_case keys, and
 * across Android components as a Parcelable. writeToParcel flattens the fields in declaration
 * order and nests the Image values and stickers through their own parceling. CREATOR reads the
 * same sequence back, so both sides must change together.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TeacherInfo(
    @SerializedName("teacher_id")
    val teacherId: Long,

    @SerializedName("nick_name")
    val nickName: String,

    @SerializedName("avatar")
    val avatar: Image,

    @SerializedName("tags")
    val tags: List<String>,

    @SerializedName("bust")
    val bust: Image,

    @SerializedName("teacher_number")
    val teacherNumber: String,

    // 点赞状态icon
    @SerializedName("like_img")
    val likeImg: String,

    // 点踩状态icon
    @SerializedName("dislike_img")
    val dislikeImg: String,

    // 面板icon
    @SerializedName("panel_img")
    val panelImg: String,

    // 追问icon
    @SerializedName("question_ask_img")
    val questionAskImg: String,

    @SerializedName("lesson_teacher_stickers")
    val lessonTeacherStickers: List<LessonTeacherSticker>,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(teacherId)
        parcel.writeString(nickName)
        // The Image is written inline with no null marker or type tag, so the reader must call
        // Image.CREATOR at exactly this position.
        avatar.writeToParcel(parcel, 0)
        parcel.writeStringList(tags)
        bust.writeToParcel(parcel, 0)
        parcel.writeString(teacherNumber)
        parcel.writeString(likeImg)
        parcel.writeString(dislikeImg)
        parcel.writeString(panelImg)
        parcel.writeString(questionAskImg)
        // The count prefix lets the reader size the list: two stickers write 2, followed by two
        // sticker records.
        parcel.writeInt(lessonTeacherStickers.size)
        lessonTeacherStickers.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TeacherInfo> {
        override fun createFromParcel(parcel: Parcel) = TeacherInfo(
            teacherId = parcel.readLong(),
            nickName = parcel.readString()!!,
            avatar = Image.CREATOR.createFromParcel(parcel),
            tags = parcel.createStringArrayList()!!,
            bust = Image.CREATOR.createFromParcel(parcel),
            teacherNumber = parcel.readString()!!,
            likeImg = parcel.readString()!!,
            dislikeImg = parcel.readString()!!,
            panelImg = parcel.readString()!!,
            questionAskImg = parcel.readString()!!,
            lessonTeacherStickers = MutableList(parcel.readInt()) {
                LessonTeacherSticker.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int): Array<TeacherInfo?> = arrayOfNulls(size)
    }
}
