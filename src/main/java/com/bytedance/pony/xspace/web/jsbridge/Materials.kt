/*
 * Wraps the key and content items returned under pictures.
 */
package com.bytedance.pony.xspace.web.jsbridge

data class Materials(

    //返回结果集
    val pictures: List<MaterialItem>

)
