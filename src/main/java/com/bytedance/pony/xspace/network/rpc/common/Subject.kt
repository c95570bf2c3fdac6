/*
 * Gives each school subject a fixed integer code, held in IntEnum's value and repeated as the Gson
 * serialized name. JSON therefore carries the code as text, and Gson reads any code outside 0 to
 * 18 as null, not as Unknown.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class Subject(override val value: Int) : IntEnum {
    /**
     * Unknown is matched only by the code 0 itself; other unlisted codes do not fall back to it.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Chinese(1),

    @SerializedName("2")
    Math(2),

    @SerializedName("3")
    English(3),

    @SerializedName("4")
    Physical(4),

    @SerializedName("5")
    Chemical(5),

    @SerializedName("6")
    History(6),

    @SerializedName("7")
    Geographic(7),

    @SerializedName("8")
    Biology(8),

    @SerializedName("9")
    Political(9),

    @SerializedName("10")
    ArtsSynthesis(10),

    @SerializedName("11")
    ScienceSynthesis(11),

    @SerializedName("12")
    Science(12),

    @SerializedName("13")
    Society(13),

    @SerializedName("14")
    PoliticalThoughts(14),

    @SerializedName("15")
    MathematicalOlympiad(15),

    @SerializedName("16")
    Technology(16),

    @SerializedName("17")
    ChineseCivilization(17),

    @SerializedName("18")
    MoralLaw(18)
    ;

}
