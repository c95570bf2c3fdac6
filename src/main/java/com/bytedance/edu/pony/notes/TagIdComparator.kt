/*
 * Orders NoteTagWrapper items by ascending tag.tagId, using compareValues.
 */
package com.bytedance.edu.pony.notes

import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper

internal class TagIdComparator<T> : Comparator<T> {
    /**
     * Both arguments are cast to NoteTagWrapper, so any other type throws ClassCastException.
     */
    override fun compare(a: T, b: T): Int = compareValues((a as NoteTagWrapper).tag.tagId, (b as NoteTagWrapper).tag.tagId)
}
