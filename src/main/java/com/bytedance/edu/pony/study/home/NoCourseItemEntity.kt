/*
 * Holds the tip text shown for the no-course item, empty by default.
 */
package com.bytedance.edu.pony.study.home

class NoCourseItemEntity(
    val title: String = "",
) : FeedsHomeEntity() {

}
