/*
 * Bundles a tutor's comment text, avatar address, one audio comment and a list of audio comments
 * for Gson and Parcel transfer. Each AudioComment is written and read through its own
 * writeToParcel and CREATOR, so its layout sits inline inside this record. The writer and the
 * reader must stay in step, or every later read lands on the wrong bytes.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 *
 * @param audioComment 单挑评语
 * @param audioCommentList 多条评语
 * @param comment 评语文本内容
 * @param tutorHeadUrl 教师头像地址 */
data class CommentInfo(
  @SerializedName("comment")
  val comment: String,
  @SerializedName("tutor_head_url")
  val tutorHeadUrl: String,
  @SerializedName("audio_comment")
  val audioComment: AudioComment,
  @SerializedName("audio_comment_list")
  val audioCommentList: List<AudioComment>
) : Parcelable {
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!,
    AudioComment.CREATOR.createFromParcel(parcel),
    parcel.run {
      // Count followed by the items written inline, without type markers
      val size = readInt()
      val list = ArrayList<AudioComment>(size)
      for (index in 0 until size) {
        list.add(AudioComment.CREATOR.createFromParcel(this))
      }
      list
    }
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(comment)
      writeString(tutorHeadUrl)
      // No presence flag is written here, so the constructor always reads exactly one AudioComment
      // at this point.
      audioComment.writeToParcel(this, 0)
      // The count comes first so the constructor can presize its list and read exactly that many
      // items. An empty list writes just 0.
      writeInt(audioCommentList.size)
      for (item in audioCommentList) {
        item.writeToParcel(this, 0)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<CommentInfo> {
    override fun createFromParcel(parcel: Parcel): CommentInfo {
      return CommentInfo(parcel)
    }

    override fun newArray(size: Int): Array<CommentInfo?> {
      return arrayOfNulls(size)
    }
  }

}
