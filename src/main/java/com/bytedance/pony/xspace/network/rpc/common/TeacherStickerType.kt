/*
 * Lists the kinds of teacher sticker, each tied to an integer code. Gson reads and writes that
 * code through the @SerializedName string, and the IntEnum value property exposes it. The codes
 * are sparse and grouped in ranges (0–2, 21, 41–44, 61–79, 101–103). A new constant therefore
 * needs its own unused code, and its annotation string must equal its constructor argument, or the
 * JSON form and the integer form will disagree.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 表情类型
 */
enum class TeacherStickerType(private val intValue: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Positive(1),

    @SerializedName("2")
    Negative(2),

    /**
     * The codes jump from 2 to 21 here, and Gson maps only the listed strings, so an unlisted code
     * such as 3 matches no constant.
     */
    @SerializedName("21")
    Strong_Reminder(21),
    @SerializedName("41")
    Feedback_Positive(41),
    @SerializedName("42")
    Feedback_Negative(42),

    @SerializedName("43")
    Feedback_Facial(43),
    @SerializedName("44")
    Question_Ask(44),

    @SerializedName("61")
    Positive_Surprise_Suspected(61),
    @SerializedName("62")
    Positive_Surprise_High_Energy_Recognition(62),

    @SerializedName("63")
    Positive_Happy_Right(63),
    @SerializedName("64")
    Positive_Happy_Right_Really_Know(64),
    @SerializedName("65")
    Positive_Happy_Right_More_Frustrated(65),

    @SerializedName("66")
    Positive_Gratified_Right_Slow(66),

    @SerializedName("67")
    Positive_Defense_Right_Feedback(67),

    @SerializedName("68")
    Negative_Give_Another_Chance(68),

    @SerializedName("69")
    Negative_Angry_No_Thinking(69),

    @SerializedName("70")
    Negative_Inspire_Not_Discouraged(70),


    @SerializedName("71")
    Negative_Inspire_See_Prompt(71),

    @SerializedName("72")
    Negative_Sorry_Wrong(72),

    @SerializedName("73")
    Negative_Defense_Wrong_Feedback(73),

    @SerializedName("74")
    Unanswered_Inquiry_Unfortunately(74),

    @SerializedName("75")
    Do_Not_Know_First(75),

    @SerializedName("76")
    Do_Not_Know_Second_Appease(76),

    @SerializedName("77")
    Negative_Sorry_Before_Test_Wrong(77),
    @SerializedName("78")
    Unanswered_Before_Test_Timeout_Appease(78),
    @SerializedName("79")
    Do_Not_Know_Before_Test_Second_Appease(79),

    @SerializedName("101")
    Practice_Good(101),

    @SerializedName("102")
    Practice_Normal(102),

    @SerializedName("103")
    Practice_Bad(103),
    ;

    /**
     * Exposes the private constructor code through IntEnum; for example, Practice_Bad gives 103.
     */
    override val value: Int get() = intValue
}
