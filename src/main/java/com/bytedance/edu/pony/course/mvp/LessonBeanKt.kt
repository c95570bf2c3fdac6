/*
 * Flattens modules into list rows: each module's title, then its packages, or one locked
 * placeholder when its package list is null. One counter numbers the package images across all
 * modules, so modules with 2, null and 1 packages yield ic_lesson_1, ic_lesson_2 and ic_lesson_3;
 * an empty list adds only the title.
 */
@file:JvmName("LessonBeanKt")

package com.bytedance.edu.pony.course.mvp

fun assembleModulePackage(lessonModules: List<LessonModule>): List<ILessonItem> {
    val resultItems = mutableListOf<ILessonItem>()
    var start = 1
    lessonModules.forEach {
        /** 1、添加模块 */
        resultItems.add(LessonModuleTitle(
                id = it.id,
                name = it.name
        ))
        if (null != it.module_packages) {
            it.module_packages.forEach {p ->
                /**  2、添加课程 */
                resultItems.add(WrapModulePackage(
                        moduleId = it.id,
                        id = p.id,
                        name = p.name,
                        study_status = p.study_status,
                        drawable = "ic_lesson_${start++}"
                ))
            }
        } else {
            /**  注入 占位图 */
            resultItems.add(WrapLockedPackage(
                    moduleId = it.id
            ))
        }
    }
    return resultItems
}
