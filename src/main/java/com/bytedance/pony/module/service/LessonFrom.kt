/*
 * Four lesson origins: Home, List, Diagnosis and NOTE.
 */
package com.bytedance.pony.module.service

enum class LessonFrom {
    Home,List,Diagnosis,NOTE
}
