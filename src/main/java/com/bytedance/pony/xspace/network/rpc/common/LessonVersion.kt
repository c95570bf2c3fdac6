/*
 * Holds a three-part version, and isLightning is true whenever x is 2 or more.
 */
package com.bytedance.pony.xspace.network.rpc.common

data class LessonVersion(
    val x: Long = 0,
    val y: Long = 0,
    val z: Long = 0,
) {
    val isLightning get() = x >= 2
}
