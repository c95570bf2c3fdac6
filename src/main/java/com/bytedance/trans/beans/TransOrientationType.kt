/*
 * Two-value direction type, holding only UP and DOWN.
 */
package com.bytedance.trans.beans

/**
 * 集市方向类型
 */
enum class TransOrientationType {
    UP, DOWN
}
