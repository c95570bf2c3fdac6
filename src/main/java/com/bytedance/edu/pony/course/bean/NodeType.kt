/*
 * Enumerates six node states, with None as an explicit no-state value.
 */
package com.bytedance.edu.pony.course.bean

enum class NodeType {
    NotStart, WillStudy, Studying, Finish, Lock, None
}
