/*
 * Holds one comment's text, which is an empty string when omitted.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

data class TextComment(val text: String = "")
