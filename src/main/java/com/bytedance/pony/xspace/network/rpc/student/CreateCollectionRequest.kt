/*
 * Builds the request that creates lesson collections for a course, lesson and node, mapping each
 * field to a JSON key for Gson and letting the object cross Android parcels. Gson serializes the
 * two enum fields through EnumIntSerializer, but the parcel stores them by enum name.
 * createFromParcel reads in exactly the order writeToParcel writes: three ids, node type,
 * collection type, then the counted list.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonCollection
import com.bytedance.pony.xspace.network.rpc.common.NodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CreateCollectionRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("node_id")
    val nodeId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("node_type")
    val nodeType: NodeType?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("collection_type")
    val collectionType: CollectionType?,
    @SerializedName("collections")
    val collections: List<LessonCollection>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CreateCollectionRequest> {
        override fun createFromParcel(parcel: Parcel): CreateCollectionRequest {
            return CreateCollectionRequest(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt().run {
                    if (this != 0) {
                        // The name is read only when the flag was nonzero. A null string fails the
                        // !! check, and a name that matches no NodeType constant makes valueOf
                        // throw.
                        NodeType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    }
                },
                parcel.readInt().run {
                    if (this != 0) {
                        CollectionType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    }
                },
                mutableListOf<LessonCollection>().apply {
                    // The count written first sets how many entries are read back. A count of 0
                    // gives an empty list, and 2 reads two LessonCollection records in order.
                    val size = parcel.readInt()
                    repeat(size) {
                        add(LessonCollection.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<CreateCollectionRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(courseId)
            writeLong(lessonId)
            writeLong(nodeId)

            // A nullable enum is written as a 1 flag plus the constant's name, or as a lone 0 when
            // absent, which matches the reader's flag check.
            if (nodeType != null) {
                writeInt(1)
                writeString(nodeType.name)
            } else {
                writeInt(0)
            }

            if (collectionType != null) {
                writeInt(1)
                writeString(collectionType.name)
            } else {
                writeInt(0)
            }
            // The size goes before the entries, and each entry is written by LessonCollection
            // itself, so its reader must consume exactly what it writes for the list to read back
            // intact.
            writeInt(collections.size)
            collections.forEach {
                it.writeToParcel(this, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
