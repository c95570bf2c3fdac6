/*
 * Names question type codes as Int constants and maps each listed code to its Chinese display
 * label.
 */
package com.bytedance.edu.pony.course.mapv1.model

import androidx.annotation.IntDef

@IntDef(QuestionType.SINGLE, QuestionType.MULTIPLE, QuestionType.FILL, QuestionType.ChooseFilling, QuestionType.UNKNOWN)
@Retention(AnnotationRetention.SOURCE)
annotation class QuestionType {
    /**
     * Codes are sparse: 0, 1, 2, 7 and 23.
     */
    companion object {
        /**
         * 单选题
         */
        const val SINGLE = 1
        /**
         * 填空题
         */
        const val FILL = 2
        /**
         * 多选题
         */
        const val MULTIPLE = 7
        /**
         * 选词填空
         */
        const val ChooseFilling = 23
        /**
         * 未知类型
         */
        const val UNKNOWN = 0

        /**
         * UNKNOWN and unlisted types give an empty string.
         */
        fun getText(@QuestionType questionNodeType: Int): String {
            // Matching is by exact value, so getText(7) returns the multiple-choice label, and the
            // IntDef check does not stop other Ints at runtime.
            return when (questionNodeType) {
                FILL -> "填空题"
                SINGLE -> "单选题"
                MULTIPLE -> "多选题"
                ChooseFilling -> "选词填空"
                else -> ""
            }
        }
    }
}
