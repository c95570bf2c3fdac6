package com.bytedance.edu.pony.lesson.qav2.entity

/**
 * The first word names the question content and the second the options; a single word covers both.
 */
enum class LayoutStyle {
    /**
     * 题目+图片
     * 选项+图+文
     */
    LayoutStyleImageText,

    /**
     * 题目+图片
     * 选项+图
     */
    LayoutStyleImage,

    /**
     * 题目+文字
     * 选项+文
     */
    LayoutStyleText,

    /**
     * 题目+文字
     * 选项+图
     */
    LayoutStyleTextImage
}
