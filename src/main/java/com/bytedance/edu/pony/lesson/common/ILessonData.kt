/*
 * Converts a container entry type's numeric value into a tracker string, so 202 becomes "meat" and
 * unknown values become empty.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.pony.xspace.network.rpc.common.ContainerEntryType

internal fun ContainerEntryType.toTrackerPrams() = when (this.value) {
    201 -> "normal"
    202 -> "meat"
    203 -> "self_learning"
    else -> ""
}
