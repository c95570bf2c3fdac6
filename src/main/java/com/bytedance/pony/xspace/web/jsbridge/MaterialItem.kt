/*
 * Pairs one key with its content string as a single result entry.
 */
package com.bytedance.pony.xspace.web.jsbridge

data class MaterialItem(
    val key: String,
    val content: String
)
