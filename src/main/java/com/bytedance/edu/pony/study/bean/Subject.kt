/*
 * Integer subject codes from CHINESE = 1 to COMPREHENSIVE_SCIENCE = 11; const values are copied
 * into callers when they compile.
 */
package com.bytedance.edu.pony.study.bean

object Subject {
    const val CHINESE = 1
    const val MATH = 2
    const val ENGLISH = 3
    const val PHYSICAL = 4
    const val CHEMISTRY = 5
    const val HISTORY = 6
    const val GEOGRAPHY = 7
    const val BIOLOGICAL = 8
    const val POLITICAL = 9
    const val INTEGRATED_ARTS = 10
    const val COMPREHENSIVE_SCIENCE = 11
}
