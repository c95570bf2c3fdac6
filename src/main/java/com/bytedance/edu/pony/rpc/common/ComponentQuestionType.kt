/*
 * Question source kinds for components. Gson writes each constant as its @SerializedName string,
 * and value gives the same code as an Int, such as 2 for QuestionBank.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ComponentQuestionType (override val value: Int): IntEnum {
    @SerializedName("0") Unknown(0),

    @SerializedName("1") ImageMaterial(1),

    @SerializedName("2") QuestionBank(2),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
