/*
 * Path node type codes; isQuestionNode treats 200 and 300 alike as questions.
 */
package com.bytedance.edu.pony.course.mapv2.model

@Retention(AnnotationRetention.SOURCE)
annotation class LessonMapV2PathNodeType {
    companion object {
        const val Video = 100
        const val QaComponentV2 = 300
        const val SimpleQaComponent = 200
    }
}
