/*
 * Asset directory prefixes; each ends in a slash because callers append file names to it.
 */
package com.bytedance.edu.pony.lesson.common.utils

object AlphaPlayerPathKey {

    /**
     * 内部转场动画资源存放路径
     */
    const val TRANSITION = "alphaplayer/transition/"
}
