/*
 * Carries a lesson-map V3 response: module paths, the current module and path node IDs, the lesson
 * status and a required status block. Gson fills it from JSON, and the Parcel methods copy it.
 * writeToParcel and createFromParcel must match field by field. Each optional field gets an int
 * 1/0 presence flag, and the module list also records its count. The nested LessonMapV2ModulePath
 * and StatusInfo objects write and read themselves in place within the same parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonMapV3Response(

    /**
     * 模组信息
     */
    @SerializedName("module_paths")
    val modulePaths: List<LessonMapV2ModulePath>? = null,
    @SerializedName("current_module_id")
    val currentModuleId: Long? = null,
    @SerializedName("current_path_node_id")
    val currentPathNodeId: Long? = null,
    @SerializedName("lesson_status")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonStatus: StudentLessonStatus? = null,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is written as flag 1, its size, then each module in order, so two modules give
        // 1, 2, A, B. A null list writes a lone 0, while an empty list writes 1 then 0 and reads
        // back as empty, not null.
        modulePaths?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (module in it) {
                module.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        currentModuleId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        currentPathNodeId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        lessonStatus?.let {
            parcel.writeInt(1)
            // Stored by constant name, so the valueOf call in createFromParcel succeeds only if
            // the reader has the same StudentLessonStatus names.
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        // statusInfo is non-null and written last with no flag, so reading must end with
        // StatusInfo.CREATOR.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LessonMapV3Response> {
        override fun createFromParcel(parcel: Parcel): LessonMapV3Response {
            return LessonMapV3Response(
                if (parcel.readInt() != 0) {
                    // The stored size presizes the ArrayList and bounds the loop. Each module
                    // reads its own fields from the shared parcel position.
                    val size = parcel.readInt()
                    ArrayList<LessonMapV2ModulePath>(size).apply {
                        for (i in 0 until size) {
                            this.add(LessonMapV2ModulePath.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else null,
                if (parcel.readInt() != 0) {
                    // checkNotNull throws IllegalStateException when the string is absent, and
                    // valueOf throws IllegalArgumentException for an unknown name.
                    StudentLessonStatus.valueOf(checkNotNull(parcel.readString()))
                } else null,
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LessonMapV3Response?> {
            return arrayOfNulls(size)
        }
    }
}
