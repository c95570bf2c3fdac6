/*
 * Three positions a question can hold, used to pick which navigation buttons show.
 */
package com.bytedance.edu.pony.homework.widgets

enum class AnalysisNavStatus {
    FirstQuestion,
    LastQuestion,
    MiddleQuestion
}
