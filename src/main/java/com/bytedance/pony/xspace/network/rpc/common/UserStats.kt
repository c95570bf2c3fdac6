/*
 * Holds a user's post and like totals, whether the avatar and nickname are still defaults, and a
 * map of check results, with Gson field names for JSON and a Parcelable form for passing between
 * Android components. writeToParcel and CREATOR.createFromParcel must stay in step field by field.
 * Each nullable field is written as a 1/0 presence int, followed by its value only when present.
 * The map is written as a count, then key/value pairs, and each value uses UCheckResult's own
 * parcel format.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserStats(
    // 用户发帖总数
    @SerializedName("total_posts")
    val totalPosts: kotlin.Int?,
    // 点赞总数
    @SerializedName("total_likes")
    val totalLikes: kotlin.Int?,
    // 是否是默认头像
    @SerializedName("is_default_avatar")
    val isDefaultAvatar: kotlin.Boolean?,
    // 是否是默认昵称
    @SerializedName("is_default_nickname")
    val isDefaultNickname: kotlin.Boolean?,
    // 审核结果
    @SerializedName("check_result")
    val checkResult: kotlin.collections.Map<kotlin.String, com.bytedance.pony.xspace.network.rpc.common.UCheckResult>?
) : Parcelable {

  override fun describeContents(): Int = 0
  /**
   * Example: totalPosts=5 and totalLikes=null write the ints 1, 5, 0, so null and 0 stay distinct
   * after a round trip.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    val __totalPosts = totalPosts
    if (__totalPosts != null) {
      dest.writeInt(1)
      dest.writeInt(__totalPosts)
    } else {
      dest.writeInt(0)
    }
    val __totalLikes = totalLikes
    if (__totalLikes != null) {
      dest.writeInt(1)
      dest.writeInt(__totalLikes)
    } else {
      dest.writeInt(0)
    }
    val __isDefaultAvatar = isDefaultAvatar
    if (__isDefaultAvatar != null) {
      dest.writeInt(1)
      // Booleans travel as ints, and the reader turns any nonzero value back into true.
      dest.writeInt(if (__isDefaultAvatar) 1 else 0)
    } else {
      dest.writeInt(0)
    }
    val __isDefaultNickname = isDefaultNickname
    if (__isDefaultNickname != null) {
      dest.writeInt(1)
      dest.writeInt(if (__isDefaultNickname) 1 else 0)
    } else {
      dest.writeInt(0)
    }
    val __checkResult = checkResult
    if (__checkResult != null) {
      dest.writeInt(1)
      // The count tells the reader how many pairs to consume: an empty map writes 1, 0, while a
      // null map writes only 0.
      dest.writeInt(__checkResult.size)
      for (mo in __checkResult) {
        dest.writeString(mo.key)
        // The value writes itself inline, so UCheckResult.CREATOR must read back exactly the bytes
        // it writes here, or every later read goes out of step.
        mo.value.writeToParcel(dest, 0)
      }
    } else {
      dest.writeInt(0)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UserStats> = object : Parcelable.Creator<UserStats> {
      override fun createFromParcel(source: Parcel): UserStats {
        val totalPosts = if (source.readInt() != 0) source.readInt() else null
        val totalLikes = if (source.readInt() != 0) source.readInt() else null
        // Two reads are made in turn: first the presence marker, then the stored 1/0 value.
        val isDefaultAvatar = if (source.readInt() != 0) source.readInt() != 0 else null
        val isDefaultNickname = if (source.readInt() != 0) source.readInt() != 0 else null
        val checkResult: kotlin.collections.MutableMap<kotlin.String,
            com.bytedance.pony.xspace.network.rpc.common.UCheckResult>? = if (source.readInt() != 0) {
          val mapSize = source.readInt()
          // mutableMapOf keeps insertion order, so entries come back in the order they were
          // written.
          val map = mutableMapOf<kotlin.String, com.bytedance.pony.xspace.network.rpc.common.UCheckResult>()
          for (i in 0 until mapSize) {
            // Keys are never written as null, so readString() only returns null if the parcel is
            // out of step; the !! then throws.
            map.put(source.readString()!!,
                com.bytedance.pony.xspace.network.rpc.common.UCheckResult.CREATOR.createFromParcel(source))
          }
          map
        } else {
          null
        }
        return UserStats(totalPosts,
            totalLikes,
            isDefaultAvatar,
            isDefaultNickname,
            checkResult)
      }

      override fun newArray(size: Int): Array<UserStats?> = arrayOfNulls(size)
    }
  }
}
