package com.bytedance.edu.pony.notes.util

/**
 * Desc: 空白占位符
 */
class SpacePlaceholder
