package com.bytedance.em.lib.networking

/**
 * Insertion-ordered map that keeps only the latest maxSize entries, dropping the oldest.
 */
class RequestMap<K, V>(private val maxSize: Int = DEFAULT_MAX_SIZE) : LinkedHashMap<K, V>() {

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        return size > maxSize
    }

    companion object {
        const val DEFAULT_MAX_SIZE = 100
    }
}
