/*
 * Value holding a list of picture strings, compared by the list's contents.
 */
package com.bytedance.edu.pony.jsbridge

data class MaterialParam(val pictures: List<String>)
