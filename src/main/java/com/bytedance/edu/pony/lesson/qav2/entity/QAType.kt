/*
 * Integer codes for question kinds, declared out of numeric order.
 */
package com.bytedance.edu.pony.lesson.qav2.entity

object QAType {
    val UNKNOW = 0
    val SINGLE = 1
    val MULTIPLE = 2
    val FILL_OPTION_BLANK = 3
    val READ_CHOICE = 5
    val GRAMMAR_FILL = 4
}
