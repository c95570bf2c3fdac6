/*
 * Declares LessonTagWidget, a class with no members or behaviour.
 */
package com.bytedance.edu.pony.lesson.common.widgets

class LessonTagWidget {

}
