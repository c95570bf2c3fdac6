/*
 * Pairs an optional ExeDifficultyChange with text. Both are read from JSON via Gson field names
 * and passed between Android components as a Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ComponentInExeContainerScene(
  @SerializedName("difficulty_change")
  @JsonAdapter(EnumIntSerializer::class)
  val difficultyChange: ExeDifficultyChange?,
  @SerializedName("text")
  val text: String
) : Parcelable {
  constructor(parcel: Parcel) : this(
    parcel.run { if (readInt() != 0) ExeDifficultyChange.valueOf(readString()!!) else null },
    parcel.readString()!!
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      // The enum is stored as a presence flag of 1 or 0 plus its constant name, so a null survives
      // the round trip. Renaming an ExeDifficultyChange constant makes valueOf throw for any
      // parcel written with the old name.
      if (difficultyChange != null) {
        writeInt(1)
        writeString(difficultyChange.name)
      } else {
        writeInt(0)
      }
      writeString(text)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ComponentInExeContainerScene> {
    override fun createFromParcel(parcel: Parcel): ComponentInExeContainerScene {
      return ComponentInExeContainerScene(parcel)
    }

    override fun newArray(size: Int): Array<ComponentInExeContainerScene?> {
      return arrayOfNulls(size)
    }
  }

}
