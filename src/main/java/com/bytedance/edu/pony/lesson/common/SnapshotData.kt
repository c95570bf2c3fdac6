/*
 * Pairs an optional snapshot URL with a component result that defaults to Unknown.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.pony.xspace.network.rpc.common.ComponentResult

class SnapshotData(
    val url: String? = null,
    val result: ComponentResult = ComponentResult.Unknown
)
