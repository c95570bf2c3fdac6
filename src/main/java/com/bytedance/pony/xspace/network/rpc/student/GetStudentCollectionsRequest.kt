/*
 * Describes a query for a student's collections. It has an optional operate type plus optional
 * filter lists of lesson ids, user plan ids, course ids, sources and tags, and every list defaults
 * to null. Gson maps operate and source through the annotated enum adapters, while the Parcelable
 * path stores the enums by constant name. writeToParcel emits the six fields in declaration order,
 * each prefixed by a 1 or 0 presence flag, and createFromParcel consumes them in the same order. A
 * field added or reordered on one side only shifts every later read.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.ListEnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudentCollectionsRequest(
  @JsonAdapter(EnumIntSerializer::class)
  @SerializedName("operate")
  val operate: CollectionGetType?,
  @SerializedName("lesson_ids")
  val lessonIds: List<Long>? = null,
  @SerializedName("user_plan_ids")
  val userPlanIds: List<Long>? = null,
  @SerializedName("course_ids")
  val courseIds: List<Long>? = null,
  @JsonAdapter(ListEnumIntSerializer::class)
  @SerializedName("source")
  val source: List<CollectionSource>? = null,
  @SerializedName("tags")
  val tags: List<Long>? = null
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Enum constants travel by name, so the parcel still reads correctly after constants are
    // reordered, but not after one is renamed.
    if (operate != null) {
      dest.writeInt(1)
      dest.writeString(operate.name)
    } else {
      dest.writeInt(0)
    }
    // Each list is written as flag, size, then its elements. For lessonIds [7, 9] that is the ints
    // 1 and 2 followed by the longs 7 and 9, whereas null writes the single int 0.
    if (lessonIds != null) {
      dest.writeInt(1)
      dest.writeInt( lessonIds.size)
      for (item in lessonIds) {
        dest.writeLong(item)
      }
    } else {
      dest.writeInt(0)
    }
    if (userPlanIds != null) {
      dest.writeInt(1)
      dest.writeInt( userPlanIds.size)
      for (item in userPlanIds) {
        dest.writeLong(item)
      }
    } else {
      dest.writeInt(0)
    }
    if (courseIds != null) {
      dest.writeInt(1)
      dest.writeInt( courseIds.size)
      for (item in courseIds) {
        dest.writeLong(item)
      }
    } else {
      dest.writeInt(0)
    }
    if (source != null) {
      dest.writeInt(1)
      dest.writeInt( source.size)
      for (item in source) {
        // The parcel stores each source entry as its name string, one string per element,
        // independent of the JSON adapter.
        dest.writeString(item.name)
      }
    } else {
      dest.writeInt(0)
    }
    if (tags != null) {
      dest.writeInt(1)
      dest.writeInt( tags.size)
      for (item in tags) {
        dest.writeLong(item)
      }
    } else {
      dest.writeInt(0)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetStudentCollectionsRequest> = object :
        Parcelable.Creator<GetStudentCollectionsRequest> {
      override fun createFromParcel(source: Parcel): GetStudentCollectionsRequest {
        val __operate_is_not_null = source.readInt()
        val __operate : CollectionGetType? = if (__operate_is_not_null != 0) {
          CollectionGetType.valueOf(source.readString()!!)
        } else {
          null
        }
        val __lessonIds_is_not_null = source.readInt()
        val __lessonIds : ArrayList<Long>? = if (__lessonIds_is_not_null != 0) {
          val size = source.readInt()
          // Capacity comes from the size just read, so the list never grows while filling. The
          // loop stops once the list holds size elements, so size 0 yields an empty, non-null
          // list.
          val list = ArrayList<Long>(size)
          while (list.size < size) {
            list.add(source.readLong())
          }
          list
        } else {
          null
        }
        val __userPlanIds_is_not_null = source.readInt()
        val __userPlanIds : ArrayList<Long>? = if (__userPlanIds_is_not_null != 0) {
          val size = source.readInt()
          val list = ArrayList<Long>(size)
          while (list.size < size) {
            list.add(source.readLong())
          }
          list
        } else {
          null
        }
        val __courseIds_is_not_null = source.readInt()
        val __courseIds : ArrayList<Long>? = if (__courseIds_is_not_null != 0) {
          val size = source.readInt()
          val list = ArrayList<Long>(size)
          while (list.size < size) {
            list.add(source.readLong())
          }
          list
        } else {
          null
        }
        val __source_is_not_null = source.readInt()
        val __source : ArrayList<CollectionSource>? = if (__source_is_not_null != 0) {
          val size = source.readInt()
          val list = ArrayList<CollectionSource>(size)
          while (list.size < size) {
            // An unknown source name makes valueOf throw IllegalArgumentException, which aborts
            // the whole unparcel rather than skipping the entry.
            list.add(CollectionSource.valueOf(source.readString()!!))
          }
          list
        } else {
          null
        }
        // tags was written last, so it is read last. If any earlier list was read with the wrong
        // length, this flag would be taken from the wrong bytes.
        val __tags_is_not_null = source.readInt()
        val __tags : ArrayList<Long>? = if (__tags_is_not_null != 0) {
          val size = source.readInt()
          val list = ArrayList<Long>(size)
          while (list.size < size) {
            list.add(source.readLong())
          }
          list
        } else {
          null
        }
        val __result = GetStudentCollectionsRequest(__operate, __lessonIds, __userPlanIds,
            __courseIds, __source, __tags)
        return __result
      }

      override fun newArray(size: Int): Array<GetStudentCollectionsRequest?> {
        return arrayOfNulls(size)
      }
    }
  }
}
