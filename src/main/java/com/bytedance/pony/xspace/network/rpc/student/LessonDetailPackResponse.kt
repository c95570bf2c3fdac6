/*
 * Holds the combined answer for one lesson: detail, web player SDK info, interaction results,
 * study breakpoint, a list of video play infos, optional English feedback and status info. Each
 * nested object writes itself into the same Parcel, and the constructor rebuilds them through
 * their CREATORs. The two sides must agree on field order, the length prefix of the list and the
 * presence flag of the feedback.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class LessonDetailPackResponse(
    @SerializedName("lesson_detail")
    val lessonDetail: LessonDetail,
    @SerializedName("get_web_player_sdk")
    val getWebPlayerSdk: GetWebPlayerSdk,
    @SerializedName("interaction_result_get")
    val interactionResultGet: InteractionResultGet,
    @SerializedName("student_lesson_breakpoint_get")
    val studentLessonBreakpointGet: StudentLessonBreakpointGet,
    @SerializedName("video_infos")
    val videoInfos: List<PlayInfo>,
    @SerializedName("english_feedback")
    val englishFeedback: EnglishFeedback?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    /**
     * Reads the parcel strictly in the order writeToParcel wrote it. A nested reader that consumes
     * too much or too little shifts every later field, so reordering either side breaks decoding.
     */
    constructor(parcel: Parcel) : this(
        LessonDetail.CREATOR.createFromParcel(parcel),
        GetWebPlayerSdk.CREATOR.createFromParcel(parcel),
        InteractionResultGet.CREATOR.createFromParcel(parcel),
        StudentLessonBreakpointGet.CREATOR.createFromParcel(parcel),
        parcel.readInt().let { count ->
            ArrayList<PlayInfo>(count).apply {
                // The count comes from the size written before the list. Two videos write 2
                // followed by two PlayInfo records, and a count of 0 yields an empty list.
                repeat(count) { add(PlayInfo.CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() != 0) EnglishFeedback.CREATOR.createFromParcel(parcel) else null,
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested objects are always written with flags 0, whatever flags the caller passed in.
        lessonDetail.writeToParcel(parcel, 0)
        getWebPlayerSdk.writeToParcel(parcel, 0)
        interactionResultGet.writeToParcel(parcel, 0)
        studentLessonBreakpointGet.writeToParcel(parcel, 0)
        parcel.writeInt(videoInfos.size)
        for (info in videoInfos) {
            info.writeToParcel(parcel, 0)
        }
        // Presence flag precedes the optional feedback
        if (englishFeedback != null) {
            parcel.writeInt(1)
            englishFeedback.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Status info comes last, after the feedback block, so the reader reaches it only after
        // handling the flag.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonDetailPackResponse> {
        override fun createFromParcel(parcel: Parcel): LessonDetailPackResponse {
            return LessonDetailPackResponse(parcel)
        }

        override fun newArray(size: Int): Array<LessonDetailPackResponse?> {
            return arrayOfNulls(size)
        }
    }
}
