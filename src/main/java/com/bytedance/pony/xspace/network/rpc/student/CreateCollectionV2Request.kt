/*
 * Builds the second form of the create-collection request, keyed by lesson and node only, with the
 * node typed as MeshNodeType instead of NodeType. Gson maps the fields to JSON keys and passes
 * both enums through EnumIntSerializer, while the parcel stores enums by name. Writer and reader
 * share one order: lesson id, node id, node type, collection type, then the counted list.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonCollection
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CreateCollectionV2Request(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("node_id")
    val nodeId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("node_type")
    val nodeType: MeshNodeType?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("collection_type")
    val collectionType: CollectionType?,
    @SerializedName("collections")
    val collections: List<LessonCollection>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CreateCollectionV2Request> {
        override fun createFromParcel(parcel: Parcel): CreateCollectionV2Request {
            return CreateCollectionV2Request(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt().run {
                    if (this != 0) {
                        // This runs only when the flag was nonzero. A null string fails the !!
                        // check, and an unknown name makes valueOf throw.
                        MeshNodeType.valueOf(parcel.readString()!!)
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
                    // The size written ahead of the entries bounds the loop, so a size of 3 reads
                    // exactly three LessonCollection records and 0 leaves the list empty.
                    val size = parcel.readInt()
                    repeat(size) {
                        add(LessonCollection.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<CreateCollectionV2Request?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(lessonId)
            writeLong(nodeId)

            // Presence flag, then name: a set node type writes 1 and its constant's name, while
            // null writes just 0.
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
            // The count goes first, then each entry through LessonCollection's own writer, in list
            // order.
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
