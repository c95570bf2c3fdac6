/*
 * String constants for the current and last root node, exposed to Java through TransUtilKt.
 */
@file:JvmName("TransUtilKt")

package com.bytedance.edu.pony.lesson.lessonplayer.trans

const val CURRENT_ROOT_NODE = "current_root_node"

const val LAST_ROOT_NODE = "last_root_node"
