/*
 * Lists the three sources a lesson can be entered from, held in LessonParam.enterFrom.
 */
package com.bytedance.edu.pony.service

enum class LessonFrom {

    Home, List, Diagnosis
}
