/*
 * Carries a configuration reply: Gson fills the fields from the JSON keys named in SerializedName,
 * and the Parcelable code copies the object through an Android Parcel. writeToParcel writes the
 * fields in constructor order. Before each field it writes an int flag, 0 for null and 1 for
 * present, and a present field's payload follows its flag. Lists are written as a count followed
 * by each element, and the button map as a count followed by name/value string pairs. Creator
 * reads the same sequence back in the same order, so any change to one side must be mirrored on
 * the other.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so the parcel format needs a presence flag for each one.
 */
data class ConfigResponse(@SerializedName("banner")
                          val banner: Banner?,
                          @SerializedName("color_configs")
                          val colorConfigs: List<ColorConfig>?,
                          @SerializedName("feedback_panels")
                          val feedbackPanels: List<FeedbackPanel>?,
                          @SerializedName("bug_items")
                          val bugItems: List<BugItem>?,
                          @SerializedName("explain_feedback")
                          val explainFeedback: ExplainFeedback?,
                          @SerializedName("question_feedback")
                          val questionFeedback: QuestionFeedback?,
                          @SerializedName("lesson_feedback")
                          val lessonFeedback: LessonFeedback?,
                          @SerializedName("video_behavior")
                          val videoBehavior: VideoBehaviorConfig?,
                          @SerializedName("qa_task_feedback")
                          val qaTaskFeedback: QaTaskFeedback?,
                          @SerializedName("btn_content")
                          val btnContent: Map<ButtonType, String?>?,
                          @SerializedName("status_info")
                          val statusInfo: StatusInfo?,
                          @SerializedName("english_feedback")
                          val englishFeedback: EnglishFeedback?
) : Parcelable
{
    // Returning 0 reports that the parcel contents include no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }
    // A Parcel carries no field names, so this write order is the only thing that lets Creator
    // match each value to its constructor argument.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nested object is written inline after its flag, with flags passed as 0 instead of
        // forwarding the caller's flags.
        if(banner    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            banner.writeToParcel(parcel, 0)
        }
        if(colorConfigs    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Layout example: two configs become 1, 2, the first config's data, then the second
            // config's data; an empty list becomes 1, 0 and still reads back as an empty list, not
            // null.
            var size = colorConfigs.size
            parcel.writeInt(size)
            for(config in colorConfigs){
                config.writeToParcel(parcel, 0)
            }
        }
        if(feedbackPanels    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Same count-then-elements layout as colorConfigs.
            var size = feedbackPanels.size
            parcel.writeInt(size)
            for(panel in feedbackPanels){
                panel.writeToParcel(parcel, 0)
            }
        }
        if(bugItems    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Same count-then-elements layout as colorConfigs.
            var size = bugItems.size
            parcel.writeInt(size)
            for(item in bugItems){
                item.writeToParcel(parcel, 0)
            }
        }
        // The remaining single objects follow the same flag-then-inline pattern.
        if(explainFeedback    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            explainFeedback.writeToParcel(parcel, 0)
        }
        if(questionFeedback    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            questionFeedback.writeToParcel(parcel, 0)
        }
        if(lessonFeedback    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lessonFeedback.writeToParcel(parcel, 0)
        }
        if(videoBehavior    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            videoBehavior.writeToParcel(parcel, 0)
        }
        if(qaTaskFeedback    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            qaTaskFeedback.writeToParcel(parcel, 0)
        }
        if(btnContent    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            var size = btnContent.size
            parcel.writeInt(size)
            // Each entry becomes two strings: the enum constant's name, then the value, which may
            // be null.
            for(entry in btnContent) {
                // Keys travel by name, not by ordinal, so reading depends on ButtonType still
                // having a constant with that exact name.
                parcel.writeString(entry.key.name)
                parcel.writeString(entry.value)
            }
        }
        // The status info also uses a presence flag here, because this class declares it nullable.
        if(statusInfo    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            statusInfo.writeToParcel(parcel, 0)
        }
        if(englishFeedback    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            englishFeedback.writeToParcel(parcel, 0)
        }
    }
    // Kotlin evaluates constructor arguments left to right, so each readInt consumes the next
    // presence flag in the order writeToParcel wrote them.
    class Creator : Parcelable.Creator<ConfigResponse> {
        override fun createFromParcel(parcel: Parcel): ConfigResponse = ConfigResponse(
            if(parcel.readInt() == 0) null else Banner.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else {
                // The count drives a countdown loop that reads exactly that many elements; the
                // ArrayList is presized to it.
                var size = parcel.readInt()
                var list = ArrayList<ColorConfig>(size)
                while(size != 0) {
                    list.add(ColorConfig.CREATOR.createFromParcel(parcel))
                    size--
                }
                list
            },
            if(parcel.readInt() == 0) null else {
                var size = parcel.readInt()
                var list = ArrayList<FeedbackPanel>(size)
                while(size != 0) {
                    list.add(FeedbackPanel.CREATOR.createFromParcel(parcel))
                    size--
                }
                list
            },
            if(parcel.readInt() == 0) null else {
                var size = parcel.readInt()
                var list = ArrayList<BugItem>(size)
                while(size != 0) {
                    list.add(BugItem.CREATOR.createFromParcel(parcel))
                    size--
                }
                list
            },
            if(parcel.readInt() == 0) null else ExplainFeedback.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else QuestionFeedback.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else LessonFeedback.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else VideoBehaviorConfig.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else QaTaskFeedback.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else {
                var size = parcel.readInt()
                // LinkedHashMap keeps entries in the order they were written.
                var map = LinkedHashMap<ButtonType, String?>(size)
                while(size != 0) {
                    // The !! throws if the stored key string is null, and enumValueOf throws
                    // IllegalArgumentException if the name matches no ButtonType constant.
                    var key: ButtonType = enumValueOf<ButtonType>(parcel.readString()!!)
                    var value: String? = parcel.readString()
                    map.put(key, value)
                    size--
                }
                map
            },
            if(parcel.readInt() == 0) null else StatusInfo.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else EnglishFeedback.CREATOR.createFromParcel(parcel)
            	)
        /**
         * Supplies the typed array that Parcelable.Creator requires, with every slot set to null.
         */
        override fun newArray(size: Int): Array<ConfigResponse?> = arrayOfNulls(size)
    }
    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is the name Android looks up
         * when it reads a Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigResponse> = Creator()
    }
}
