/*
 * Gson-mapped, serializable key-value string pair, as listed in Option.option_values.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OptionValue(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String
) : Serializable
