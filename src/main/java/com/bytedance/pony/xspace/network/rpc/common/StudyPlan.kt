/*
 * Carries a study plan decoded by Gson, with the four enum fields converted through
 * EnumIntSerializer, and passes it between Android components as a Parcelable. The Parcel
 * constructor reads fields in the order writeToParcel writes them. Nullable enums get a 1/0 flag
 * before their name. Lists are written as a count and then their items, with no null flag. Enums
 * travel by name rather than by their int value and come back through valueOf.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudyPlan(
  @SerializedName("subject")
  @JsonAdapter(EnumIntSerializer::class)
  val subject: Subject?,
  @SerializedName("grade")
  @JsonAdapter(EnumIntSerializer::class)
  val grade: Grade?,
  @SerializedName("zone")
  @JsonAdapter(EnumIntSerializer::class)
  val zone: Zone?,
  @SerializedName("scene")
  @JsonAdapter(EnumIntSerializer::class)
  val scene: StudyScene?,
  @SerializedName("study_cycle")
  val studyCycle: List<StudyCycle>,
  @SerializedName("num_per_cycle")
  val numPerCycle: List<Int>,
  @SerializedName("end_date")
  val endDate: Long,
  @SerializedName("start_date")
  val startDate: Long,
  @SerializedName("desc")
  val desc: String,
  @SerializedName("zone_picture")
  val zonePicture: ZonePictures,
  @SerializedName("chapters")
  val chapters: List<PlanChapter>,
  @SerializedName("lesson_type_prefer")
  val lessonTypePrefer: LessonTypePrefer
) : android.os.Parcelable {
  /**
   * valueOf throws if a parcelled name no longer matches a constant, for example when a sender and
   * a receiver use different enum versions.
   */
  constructor(parcel: android.os.Parcel) : this(
      if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
      if (parcel.readInt() != 0) Grade.valueOf(parcel.readString()!!) else null,
      if (parcel.readInt() != 0) Zone.valueOf(parcel.readString()!!) else null,
      if (parcel.readInt() != 0) StudyScene.valueOf(parcel.readString()!!) else null,
      ArrayList<StudyCycle>().apply {
        // The count comes first: 2, "Daily", "Weekly" gives [Daily, Weekly], and 0 gives an empty
        // list.
        repeat(parcel.readInt()) {
          add(StudyCycle.valueOf(parcel.readString()!!))
        }
      },
      ArrayList<Int>().apply {
        repeat(parcel.readInt()) {
          add(parcel.readInt())
        }
      },
      parcel.readLong(),
      parcel.readLong(),
      parcel.readString()!!,
      ZonePictures.CREATOR.createFromParcel(parcel),
      ArrayList<PlanChapter>().apply {
        repeat(parcel.readInt()) {
          add(PlanChapter.CREATOR.createFromParcel(parcel))
        }
      },
      LessonTypePrefer.CREATOR.createFromParcel(parcel)
  ) {
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
    parcel.apply {
      if (subject != null) {
        writeInt(1)
        writeString(subject.name)
      } else {
        writeInt(0)
      }
      if (grade != null) {
        writeInt(1)
        writeString(grade.name)
      } else {
        writeInt(0)
      }
      if (zone != null) {
        writeInt(1)
        writeString(zone.name)
      } else {
        writeInt(0)
      }
      if (scene != null) {
        writeInt(1)
        writeString(scene.name)
      } else {
        writeInt(0)
      }
      // The count is written without a null flag, which matches the constructor reading a count
      // directly.
      writeInt(studyCycle.size)
      studyCycle.forEach {
        writeString(it.name)
      }
      writeInt(numPerCycle.size)
      numPerCycle.forEach {
        writeInt(it)
      }
      writeLong(endDate)
      writeLong(startDate)
      writeString(desc)
      // Nested objects are written with flags 0 and no null marker, mirroring the constructor's
      // direct reads.
      zonePicture.writeToParcel(parcel, 0)
      writeInt(chapters.size)
      chapters.forEach {
        it.writeToParcel(parcel, 0)
      }
      lessonTypePrefer.writeToParcel(parcel, 0)
    }
  }

  /**
   * The companion is named CREATOR so Android finds it as the static creator field. It delegates
   * to the Parcel constructor.
   */
  companion object CREATOR : android.os.Parcelable.Creator<StudyPlan> {
    override fun createFromParcel(parcel: android.os.Parcel): StudyPlan {
      return StudyPlan(parcel)
    }

    override fun newArray(size: Int): Array<StudyPlan?> {
      return arrayOfNulls(size)
    }
  }
}
