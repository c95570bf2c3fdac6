/*
 * Lists lesson strategy kinds. Each carries an Int value for IntEnum and a matching
 * @SerializedName string that Gson uses, with Unknown taking 0.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonStrategyType(override val value: Int): IntEnum {
    @SerializedName("0")  Unknown(0),
    @SerializedName("1") QuestionGroupStrategy(1),
    @SerializedName("2") LessonStrategy(2),
    @SerializedName("3") ReviewStrategy(3),
    @SerializedName("4") LightningStrategy(4);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
