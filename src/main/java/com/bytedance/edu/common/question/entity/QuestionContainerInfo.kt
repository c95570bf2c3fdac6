/*
 * Value holder for a question container's name and proficiency, where every field defaults to an
 * empty string or zero.
 */
package com.bytedance.edu.common.question.entity

data class QuestionContainerInfo(val questionContainerName: String = "",
                                 val exeProficiencyText: String = "",
                                 val exeProficiency: Int = 0) {
}
