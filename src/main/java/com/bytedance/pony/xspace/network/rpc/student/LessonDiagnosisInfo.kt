/*
 * Carries one lesson's diagnosis result, mapped from JSON by Gson, and lets it be passed through
 * an Android Parcel. writeToParcel writes the fields in a fixed order. Each nullable field after
 * the name gets a 1/0 presence int first, and each list also gets its size before its elements.
 * CREATOR.createFromParcel reads back in exactly that order, so adding, removing or reordering a
 * field in one method must be mirrored in the other. The level enum goes through EnumIntSerializer
 * for JSON but travels in a Parcel as its constant name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.StudentLevel
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable. The parcel format keeps null apart from empty, so a round trip gives
 * back the same nulls.
 */
data class LessonDiagnosisInfo(
    @SerializedName("diagnosis_lesson_name")
    val diagnosisLessonName: String?,
    @SerializedName("level")
    @JsonAdapter (EnumIntSerializer::class)
    val level: StudentLevel?,
    @SerializedName("rank")
    val rank: Int?,
    @SerializedName("knowl_diagnosis_radar")
    val knowlDiagnosisRadar: List<LessonKnowlDiagnosisPoint>?,
    @SerializedName("knowl_diagnosis_comments")
    val knowlDiagnosisComments: List<LessonKnowlDiagnosisComment>?,
    @SerializedName("cap_diagnosis_list")
    val capDiagnosisList: List<LessonCapDiagnosisPoint>?,
    @SerializedName("cap_diagnosis_comments")
    val capDiagnosisComments: List<LessonCapDiagnosisComment>?,
    @SerializedName("general_comment")
    val generalComment: DiagnosisGeneralComment?,
    @SerializedName("knowl_acquirements")
    val knowlAcquirements: List<DiagnosisKnowlAcquirement>?
) : Parcelable {
    /**
     * Returns 0 because nothing written here is a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(diagnosisLessonName)
        // A null level writes only the int 0. A present level writes 1 and then its name, which is
        // the shape createFromParcel expects.
        parcel.writeInt(if(level != null) { 1 } else { 0 })
        level?.let {
            // The name is read back with StudentLevel.valueOf, so it must match an existing
            // constant or reading throws.
            parcel.writeString(level?.name)
        }

        parcel.writeInt(if(rank != null) { 1 } else { 0 })
        rank?.let {
            parcel.writeInt(rank)
        }

        // List layout is flag, size, then the elements. For example, two radar points give 1, 2,
        // point, point; an empty list gives 1, 0; a null list gives just 0.
        parcel.writeInt(if(knowlDiagnosisRadar != null) { 1 } else { 0 })
        knowlDiagnosisRadar?.let{
            parcel.writeInt(knowlDiagnosisRadar.size)
            knowlDiagnosisRadar.forEach {
                // Elements are written inline without a class tag. The reader therefore rebuilds
                // them with LessonKnowlDiagnosisPoint.CREATOR directly, and both sides must agree
                // on the element type.
                it.writeToParcel(parcel, 0)
            }
        }

        parcel.writeInt(if(knowlDiagnosisComments != null) { 1 } else { 0 })
        knowlDiagnosisComments?.let{
            parcel.writeInt(knowlDiagnosisComments.size)
            knowlDiagnosisComments.forEach {
                it.writeToParcel(parcel, 0)
            }
        }

        parcel.writeInt(if(capDiagnosisList != null) { 1 } else { 0 })
        capDiagnosisList?.let{
            parcel.writeInt(capDiagnosisList.size)
            capDiagnosisList.forEach {
                it.writeToParcel(parcel, 0)
            }
        }

        parcel.writeInt(if(capDiagnosisComments != null) { 1 } else { 0 })
        capDiagnosisComments?.let{
            parcel.writeInt(capDiagnosisComments.size)
            capDiagnosisComments.forEach {
                it.writeToParcel(parcel, 0)
            }
        }

        parcel.writeInt(if(generalComment != null) { 1 } else { 0 })
        // A single object, so only the flag comes before its fields, with no size.
        generalComment?.writeToParcel(parcel, 0)

        parcel.writeInt(if(knowlAcquirements != null) { 1 } else { 0 })
        knowlAcquirements?.let {
            parcel.writeInt(knowlAcquirements.size)
            knowlAcquirements.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<LessonDiagnosisInfo> {
        override fun createFromParcel(parcel: Parcel): LessonDiagnosisInfo {
            val diagnosisLessonName = parcel.readString()
            // After a 1 flag a name string is assumed to follow; the !! throws if a null was read
            // there.
            val level = if(parcel.readInt() != 0) { StudentLevel.valueOf(parcel.readString()!!) } else { null }
            val rank: Int? = if(parcel.readInt() != 0) parcel.readInt() else null

            // The size is null when the flag is 0, and that null makes the whole list null.
            val knowlDiagnosisRadarSize = if(parcel.readInt() != 0) { parcel.readInt() } else { null }
            // The range 1..size runs size times, so size 0 yields an empty ArrayList rather than
            // null.
            val knowlDiagnosisRadar = knowlDiagnosisRadarSize?.let {
                val info = LessonKnowlDiagnosisPoint.CREATOR
                (1..knowlDiagnosisRadarSize).map { info.createFromParcel(parcel) }.toCollection(ArrayList())
            }

            val knowlDiagnosisCommentsSize = if(parcel.readInt() != 0) { parcel.readInt() } else { null }
            val knowlDiagnosisComments = knowlDiagnosisCommentsSize?.let {
                val info = LessonKnowlDiagnosisComment.CREATOR
                (1..knowlDiagnosisCommentsSize).map { info.createFromParcel(parcel) }.toCollection(ArrayList())
            }

            val capDiagnosisListSize = if(parcel.readInt() != 0) { parcel.readInt() } else { null }
            val capDiagnosisList = capDiagnosisListSize?.let {
                val info = LessonCapDiagnosisPoint.CREATOR
                (1..capDiagnosisListSize).map { info.createFromParcel(parcel) }.toCollection(ArrayList())
            }

            val capDiagnosisCommentsSize = if(parcel.readInt() != 0) { parcel.readInt() } else { null }
            val capDiagnosisComments = capDiagnosisCommentsSize?.let {
                val info = LessonCapDiagnosisComment.CREATOR
                (1..capDiagnosisCommentsSize).map { info.createFromParcel(parcel) }.toCollection(ArrayList())
            }

            // The flag here is not followed by a size, matching the single write of
            // generalComment.
            val generalComment = if(parcel.readInt() != 0) DiagnosisGeneralComment.CREATOR.createFromParcel(parcel) else null

            val knowlAcquirementsSize = if(parcel.readInt() != 0) { parcel.readInt() } else { null }
            val knowlAcquirements = knowlAcquirementsSize?.let {
                val info = DiagnosisKnowlAcquirement.CREATOR
                (1..knowlAcquirementsSize).map { info.createFromParcel(parcel) }.toCollection(ArrayList())
            }

            // Arguments follow the constructor's declaration order, not the read order.
            return LessonDiagnosisInfo(diagnosisLessonName,level,rank,knowlDiagnosisRadar,knowlDiagnosisComments,capDiagnosisList,capDiagnosisComments,generalComment,knowlAcquirements
            )
        }

        /**
         * Array factory that the Parcelable contract requires for typed arrays; every slot starts
         * as null.
         */
        override fun newArray(size: Int): Array<LessonDiagnosisInfo?> {
            return arrayOfNulls(size)
        }
    }
}
