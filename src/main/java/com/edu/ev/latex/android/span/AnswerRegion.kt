/*
 * Answer data whose id, uId, type and region carry JSON field names, with nullable display
 * properties that start as null.
 */
package com.edu.ev.latex.android.span

import android.graphics.drawable.Drawable

import com.edu.ev.latex.android.data.AnswerDataType
import com.google.gson.annotations.SerializedName

data class AnswerRegion(

    @SerializedName("id") val id: String,

    @SerializedName("uId") var uId: Long,

    @SerializedName("type") var type: Int,

    @SerializedName("region") val region: Region
) {

    /**
     * Properties declared in the body are left out of the generated equals, hashCode, toString and
     * copy.
     */
    var textColor: Int? = null

    var textSize: Float? = null

    var drawable: Drawable? = null

    var answerType: AnswerDataType? = null

    var text: String? = null
}
