/*
 * Holds the list of keys that a bridge request asks for.
 */
package com.bytedance.pony.xspace.web.jsbridge

data class KVKeys(

    //使用的key列表
    val keys: List<String>

)
