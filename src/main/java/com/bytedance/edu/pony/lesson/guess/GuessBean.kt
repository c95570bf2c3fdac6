/*
 * Holds one guess item's question, answer, media type, name and duration, and exposes the type
 * name and duration through IGuessBean.
 */
package com.bytedance.edu.pony.lesson.guess

import androidx.annotation.Keep
import com.bytedance.edu.pony.lesson.common.components.IGuessBean

@Keep
data class GuessBean(
    val question: String = "",
    val answer: String = "",
    val type: GuessType = GuessType.Image,
    val name: String = "",
    val duration: Long = 0
) : IGuessBean {
    /**
     * Image maps to answer_image, and every other type maps to answer_video.
     */
    override fun askTypeName(): String {
        return if (type == GuessType.Image) "answer_image" else "answer_video"
    }

    override fun duration(): Long {
        return duration
    }
}
