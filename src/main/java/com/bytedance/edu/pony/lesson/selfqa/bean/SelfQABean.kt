package com.bytedance.edu.pony.lesson.selfqa.bean

import androidx.annotation.Keep
import com.bytedance.edu.pony.lesson.common.components.IComponentBean
import com.google.gson.annotations.SerializedName

/**
 * @Description : 自答题 Bean
 *
 * Every parameter has a default, so Kotlin adds a no-arg constructor that Gson uses; the defaults
 * then hold for keys the JSON omits.
 */
@Keep
data class SelfQABean (
    val question: String = "",  // 题目
    val options: List<SelfAnswerOption> = emptyList(), // 选项内容
    val answer: Int = 0,        // 正确答案
    val duration: Long = 0L,    // 时长
    @SerializedName("teacher_sprite")
    val teacherSprite: String = "",  // 老师动画
    val optionType: SelfAnswerOptionType = SelfAnswerOptionType.Text
) : IComponentBean {
    /**
     * Reports the bean's duration field to the component framework through IComponentBean.
     */
    override fun duration(): Long {
        return duration
    }
}
