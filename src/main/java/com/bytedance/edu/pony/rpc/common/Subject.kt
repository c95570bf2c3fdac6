/*
 * Enumerates school subjects with codes 0 to 18, where each constant's IntEnum value equals the
 * number in its SerializedName string. Gson's default enum handling reads and writes that string
 * form, while IntEnum exposes the Int, so both must be kept in step when a subject is added.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 科目
 */
enum class Subject(override val value: Int) : IntEnum {
    // 未知
    @SerializedName("0")
    Unknown(0),
    // 语文
    @SerializedName("1")
    Chinese(1),
    /**
     * Mathematics; like every entry, its name string and value must match.
     */
    @SerializedName("2")
    Math(2),
    /**
     * English language.
     */
    @SerializedName("3")
    English(3),
    // 物理
    @SerializedName("4")
    Physical(4),
    // 化学
    @SerializedName("5")
    Chemical(5),
    // 历史
    @SerializedName("6")
    History(6),
    // 地理
    @SerializedName("7")
    Geographic(7),
    // 生物
    @SerializedName("8")
    Biology(8),
    // 政治
    @SerializedName("9")
    Political(9),
    // 文综(历史，地理，政治)
    @SerializedName("10")
    ArtsSynthesis(10),
    // 理综（物理，化学，生物）
    @SerializedName("11")
    ScienceSynthesis(11),
    // 科学
    @SerializedName("12")
    Science(12),
    // 道德与社会
    @SerializedName("13")
    Society(13),
    // 思想政治
    @SerializedName("14")
    PoliticalThoughts(14),
    // 数学奥赛
    @SerializedName("15")
    MathematicalOlympiad(15),
    // 信息科技
    @SerializedName("16")
    Technology(16),
    // 中国文明
    @SerializedName("17")
    ChineseCivilization(17),
    // 道德与法律
    @SerializedName("18")
    MoralLaw(18)
}
