/*
 * Holds one guess item as Gson reads it from JSON: question and answer text, a media type with a
 * duration, a picture name and URL, and a material id with its version.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves its field null, and callers must
 * check each field before use.
 */
data class GuessBean(

        @SerializedName("question")
        val question: String?,

        @SerializedName("type")
        val type: com.bytedance.edu.pony.rpc.common.MediaType?,

        @SerializedName("duration")
        val duration: kotlin.Double?,

        @SerializedName("picture_name")
        val pictureName: String?,

        @SerializedName("picture_url")
        val pictureUrl: String?,

        @SerializedName("material_id")
        val materialId: String?,

        @SerializedName("version")
        val version: kotlin.Int?,

        @SerializedName("answer")
        val answer: String?

)
