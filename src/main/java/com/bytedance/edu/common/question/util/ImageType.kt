/*
 * Lists the kinds of image source the question code tells apart.
 */
package com.bytedance.edu.common.question.util

enum class ImageType{
    Unknown,
    TeacherComment,
    MyAnswer,
    LocalImage
}
