/*
 * Maps the numeric zone codes in JSON to enum constants through Gson, because each constant's wire
 * form comes only from its @SerializedName string. When Gson reads a value such as "12" it yields
 * Type12, and when it writes Type12 it emits "12". A code that matches no annotation, such as "86"
 * or "999", is read as null rather than falling back to UnKnown.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 组件zone类型
 */
@Keep
enum class Zone {
    /**
     * UnKnown is produced only when the payload carries "0", so callers that read this field must
     * still handle null for unmapped or absent codes.
     */
    @SerializedName("0")
    UnKnown,

    /**
     * From UnKnown through Type85 the ordinal equals the wire number, so Type1 has ordinal 1.
     * Reordering constants changes ordinal and compareTo results but not the JSON form.
     */
    @SerializedName("1")
    Type1,

    @SerializedName("2")
    Type2,

    @SerializedName("3")
    Type3,

    @SerializedName("4")
    Type4,

    @SerializedName("5")
    Type5,

    @SerializedName("6")
    Type6,

    @SerializedName("7")
    Type7,

    @SerializedName("8")
    Type8,

    @SerializedName("9")
    Type9,

    @SerializedName("10")
    Type10,

    @SerializedName("11")
    Type11,

    @SerializedName("12")
    Type12,

    @SerializedName("13")
    Type13,

    @SerializedName("14")
    Type14,

    @SerializedName("15")
    Type15,

    @SerializedName("16")
    Type16,

    @SerializedName("17")
    Type17,

    @SerializedName("18")
    Type18,

    @SerializedName("19")
    Type19,

    @SerializedName("20")
    Type20,

    @SerializedName("21")
    Type21,

    @SerializedName("22")
    Type22,

    @SerializedName("23")
    Type23,

    @SerializedName("24")
    Type24,

    @SerializedName("25")
    Type25,

    @SerializedName("26")
    Type26,

    @SerializedName("27")
    Type27,

    @SerializedName("28")
    Type28,

    @SerializedName("29")
    Type29,

    @SerializedName("30")
    Type30,

    @SerializedName("31")
    Type31,

    @SerializedName("32")
    Type32,

    @SerializedName("33")
    Type33,

    @SerializedName("34")
    Type34,

    @SerializedName("35")
    Type35,

    @SerializedName("36")
    Type36,

    @SerializedName("37")
    Type37,
    /**
     * A new code needs its own annotated constant, because Gson has no numeric fallback between
     * entries.
     */
    @SerializedName("38")
    Type38,
    @SerializedName("39")
    Type39,
    @SerializedName("40")
    Type40,
    @SerializedName("41")
    Type41,
    @SerializedName("42")
    Type42,
    @SerializedName("43")
    Type43,
    @SerializedName("44")
    Type44,
    @SerializedName("45")
    Type45,
    @SerializedName("46")
    Type46,
    @SerializedName("47")
    Type47,
    @SerializedName("48")
    Type48,
    @SerializedName("49")
    Type49,
    @SerializedName("50")
    Type50,
    @SerializedName("51")
    Type51,
    @SerializedName("52")
    Type52,
    @SerializedName("53")
    Type53,
    @SerializedName("54")
    Type54,
    @SerializedName("55")
    Type55,
    @SerializedName("56")
    Type56,
    @SerializedName("57")
    Type57,
    @SerializedName("58")
    Type58,
    @SerializedName("59")
    Type59,
    @SerializedName("60")
    Type60,
    @SerializedName("61")
    Type61,
    @SerializedName("62")
    Type62,
    @SerializedName("63")
    Type63,
    @SerializedName("64")
    Type64,
    @SerializedName("65")
    Type65,
    @SerializedName("66")
    Type66,
    @SerializedName("67")
    Type67,
    @SerializedName("68")
    Type68,
    @SerializedName("69")
    Type69,
    @SerializedName("70")
    Type70,
    @SerializedName("71")
    Type71,
    @SerializedName("72")
    Type72,
    @SerializedName("73")
    Type73,
    @SerializedName("74")
    Type74,
    @SerializedName("75")
    Type75,
    @SerializedName("76")
    Type76,
    @SerializedName("77")
    Type77,
    @SerializedName("78")
    Type78,
    @SerializedName("79")
    Type79,
    @SerializedName("80")
    Type80,
    @SerializedName("81")
    Type81,
    @SerializedName("82")
    Type82,
    @SerializedName("83")
    Type83,
    @SerializedName("84")
    Type84,
    @SerializedName("85")
    Type85,

    /**
     * Its ordinal is 86, not 1000, so ordinal stops matching the wire value here, and codes 86 to
     * 999 map to no constant.
     */
    @SerializedName("1000")
    Type1000;
}
