/*
 * Value pairing a string key with its string content, compared by both fields.
 */
package com.bytedance.edu.pony.jsbridge

data class MaterialItem(val key: String, val content: String)
