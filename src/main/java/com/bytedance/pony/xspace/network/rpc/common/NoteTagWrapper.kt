/*
 * Pairs a NoteTag with editable content, defaulting to the tag's own, and a selection flag.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.pony.xspace.network.rpc.student.NoteTag

class NoteTagWrapper(
    val tag: NoteTag,
    var content: String = tag.content,
    var isSelected: Boolean = false,
)
