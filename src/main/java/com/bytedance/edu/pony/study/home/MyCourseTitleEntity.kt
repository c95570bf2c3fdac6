/*
 * Carries a section title, with a fixed default text when none is given.
 */
package com.bytedance.edu.pony.study.home

class MyCourseTitleEntity(val title: String = "我的课程") : FeedsHomeEntity()
