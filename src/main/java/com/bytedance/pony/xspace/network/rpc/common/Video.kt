/*
 * Video holds one media record whose fields Gson maps from the JSON keys given in SerializedName,
 * and it implements Parcelable so records can be passed through an Android Parcel. Both
 * writeToParcel and the Parcel constructor hold one fixed field sequence that must stay aligned.
 * Lists go out as an Int count followed by their elements. VideoConvertInfo, VideoPoint and
 * VideoLabel elements are written by their own writeToParcel and read back through their own
 * CREATOR. Adding, removing or reordering a field means changing both methods at the same
 * position.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Video(@SerializedName("VideoID") val videoID: Long,
                 @SerializedName("Version") val version: Int,
                 @SerializedName("Title") val title: String,
                 @SerializedName("OriginInfo") val originInfo: List<VideoConvertInfo>,
                 @SerializedName("AllInfo") val allInfo: List<VideoConvertInfo>,
                 @SerializedName("State") val state: Int,
                 @SerializedName("Department") val department: List<Int>,
                 @SerializedName("Grade") val grade: List<Int>,
                 @SerializedName("Subject") val subject: List<Int>,
                 @SerializedName("Area") val area: List<Int>,
                 @SerializedName("Zone") val zone: List<Int>,
                 @SerializedName("BusinessID") val businessID: List<Int>,
                 @SerializedName("ContentType") val contentType: List<Int>,
                 @SerializedName("Points") val points: List<VideoPoint>,
                 @SerializedName("UploaderID") val uploaderID: Long,
                 @SerializedName("ModifierID") val modifierID: Long,
                 @SerializedName("CreateTime") val createTime: Long,
                 @SerializedName("UpdateTime") val updateTime: Long,
                 @SerializedName("Labels") val labels: List<VideoLabel>,
                 @SerializedName("TemplateID") val templateID: String,
                 @SerializedName("CoverURL") val coverURL: String,
                 @SerializedName("Features") val features: List<Int>,
                 @SerializedName("ProcessState") val processState: Int,
                 @SerializedName("VID") val vID: String,
                 @SerializedName("ReviewState") val reviewState: Int,
                 @SerializedName("OnlineState") val onlineState: Int,
                 @SerializedName("Term") val term: List<Int>,
                 @SerializedName("teacher") val teacher: String,
                 @SerializedName("learning_phase") val learningPhase: String,
) : Parcelable {

    // Reads values strictly in the sequence writeToParcel wrote them, because a Parcel has no
    // field names. Each readString()!! throws NullPointerException if the parcel holds a null
    // string at that spot.
    constructor(parcel: Parcel) : this(
    parcel.readLong(),
    parcel.readInt(),
    parcel.readString()!!,
    mutableListOf<VideoConvertInfo>().apply {
      (0 until parcel.readInt()).forEach {
        // The count is read once, when the range is built, before any element is read. Each
        // element then consumes exactly the bytes VideoConvertInfo wrote, and a count of 0 gives
        // an empty list.
        add(VideoConvertInfo.CREATOR.createFromParcel(parcel))
      }
    },
    mutableListOf<VideoConvertInfo>().apply {
      (0 until parcel.readInt()).forEach {
        add(VideoConvertInfo.CREATOR.createFromParcel(parcel))
      }
    },
    parcel.readInt(),
    parcel.run {
      // For example, department [3, 7] was written as 2, 3, 7, so size is 2 and two readInt calls
      // follow. A negative size would make the ArrayList constructor throw
      // IllegalArgumentException.
      val size = readInt()
      val array = ArrayList<Int>(size)
      for (i in 0 until size) {
        array.add(readInt())
      }
      array
    },
    parcel.run {
      val size = readInt()
      val array = ArrayList<Int>(size)
      for (i in 0 until size) {
        array.add(readInt())
      }
      array
    },
    parcel.run {
      val size = readInt()
      val array = ArrayList<Int>(size)
      for (i in 0 until size) {
        array.add(readInt())
      }
      array
    },
    parcel.run {
      val size = readInt()
      val array = ArrayList<Int>(size)
      for (i in 0 until size) {
        array.add(readInt())
      }
      array
    },
    parcel.run {
      val size = readInt()
      val array = ArrayList<Int>(size)
      for (i in 0 until size) {
        array.add(readInt())
      }
      array
    },
    parcel.run {
      val size = readInt()
      val array = ArrayList<Int>(size)
      for (i in 0 until size) {
        array.add(readInt())
      }
      array
    },
    parcel.run {
      val size = readInt()
      val array = ArrayList<Int>(size)
      for (i in 0 until size) {
        array.add(readInt())
      }
      array
    },
    mutableListOf<VideoPoint>().apply {
      (0 until parcel.readInt()).forEach {
        // The VideoPoint layout inside the parcel is set by VideoPoint.writeToParcel, so changes
        // there shift every field read after points.
        add(VideoPoint.CREATOR.createFromParcel(parcel))
      }
    },
    parcel.readLong(),
    parcel.readLong(),
    parcel.readLong(),
    parcel.readLong(),
    mutableListOf<VideoLabel>().apply {
      (0 until parcel.readInt()).forEach {
        // Labels follow the four Long fields, uploaderID through updateTime, matching the write
        // order.
        add(VideoLabel.CREATOR.createFromParcel(parcel))
      }
    },
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.run {
      // This block fills features, and it sits between coverURL and processState in the sequence.
      val size = readInt()
      val array = ArrayList<Int>(size)
      for (i in 0 until size) {
        array.add(readInt())
      }
      array
    },
    parcel.readInt(),
    parcel.readString()!!,
    parcel.readInt(),
    parcel.readInt(),
    parcel.run {
      // This block fills term, the last list, followed only by teacher and learningPhase.
      val size = readInt()
      val array = ArrayList<Int>(size)
      for (i in 0 until size) {
        array.add(readInt())
      }
      array
    },
    parcel.readString()!!,
    parcel.readString()!!,
    ) {
  }

  // Nested objects receive flags 0 rather than the incoming flags.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(videoID)
    parcel.writeInt(version)
    parcel.writeString(title)
    // The size prefix is what the constructor's range reads back to know how many elements follow.
    parcel.writeInt(originInfo.size)
    originInfo.forEach {
      it.writeToParcel(parcel, 0)
    }
    parcel.writeInt(allInfo.size)
    allInfo.forEach {
      it.writeToParcel(parcel, 0)
    }
    parcel.writeInt(state)
    // Every Int list from department to contentType uses the same count-then-values layout, in
    // property order.
    parcel.writeInt(department.size)
    department.forEach {
      parcel.writeInt(it)
    }
    parcel.writeInt(grade.size)
    grade.forEach {
      parcel.writeInt(it)
    }
    parcel.writeInt(subject.size)
    subject.forEach {
      parcel.writeInt(it)
    }
    parcel.writeInt(area.size)
    area.forEach {
      parcel.writeInt(it)
    }
    parcel.writeInt(zone.size)
    zone.forEach {
      parcel.writeInt(it)
    }
    parcel.writeInt(businessID.size)
    businessID.forEach {
      parcel.writeInt(it)
    }
    parcel.writeInt(contentType.size)
    contentType.forEach {
      parcel.writeInt(it)
    }
    parcel.writeInt(points.size)
    points.forEach {
      it.writeToParcel(parcel, 0)
    }
    // The four writeLong calls match the four consecutive readLong calls in the constructor.
    parcel.writeLong(uploaderID)
    parcel.writeLong(modifierID)
    parcel.writeLong(createTime)
    parcel.writeLong(updateTime)
    parcel.writeInt(labels.size)
    labels.forEach {
      it.writeToParcel(parcel, 0)
    }
    // templateID and coverURL are read back by the two readString()!! calls that follow the labels
    // block.
    parcel.writeString(templateID)
    parcel.writeString(coverURL)
    parcel.writeInt(features.size)
    features.forEach {
      parcel.writeInt(it)
    }
    parcel.writeInt(processState)
    parcel.writeString(vID)
    parcel.writeInt(reviewState)
    parcel.writeInt(onlineState)
    parcel.writeInt(term.size)
    term.forEach {
      parcel.writeInt(it)
    }
    parcel.writeString(teacher)
    // learningPhase is the final value, so any new field appended here must also be read after it
    // at the end of the constructor.
    parcel.writeString(learningPhase)
  }

  // Returns 0 because no property holds a file descriptor.
  override fun describeContents(): Int {
    return 0
  }

  // Naming the companion CREATOR gives the class the static CREATOR field Android looks up when it
  // unparcels a Video.
  companion object CREATOR : Parcelable.Creator<Video> {
    override fun createFromParcel(parcel: Parcel): Video {
      return Video(parcel)
    }

    /**
     * Parcel uses this when reading typed arrays, and fills the slots after creating them.
     */
    override fun newArray(size: Int): Array<Video?> {
      return arrayOfNulls(size)
    }
  }
}
