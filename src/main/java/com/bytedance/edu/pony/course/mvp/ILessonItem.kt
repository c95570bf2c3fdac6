/*
 * Marker type shared by the course list's title, package and placeholder rows.
 */
package com.bytedance.edu.pony.course.mvp

interface ILessonItem
