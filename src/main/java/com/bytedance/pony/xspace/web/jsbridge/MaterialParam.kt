/*
 * Carries the list of picture strings passed in with a request.
 */
package com.bytedance.pony.xspace.web.jsbridge

data class MaterialParam(
    val pictures: List<String>


)
