/*
 * Gson-mapped, serializable response whose items list holds the questions; it is null when
 * constructed without arguments.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class QuestionResponse(
    @SerializedName("items")
    var items: ArrayList<QuestionModel>? = null
) : Serializable
