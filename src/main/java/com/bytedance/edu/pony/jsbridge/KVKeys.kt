/*
 * Value holder for a list of string keys, where equality compares the lists.
 */
package com.bytedance.edu.pony.jsbridge

data class KVKeys(val keys: List<String>)
