/*
 * Four constants, LEFT, RIGHT, BOTTOM and ALPHA, with no fields or methods.
 */
package com.bytedance.edu.pony.lesson.tinderqa

enum class DismissCardAnimType {
    LEFT, RIGHT, BOTTOM, ALPHA
}
