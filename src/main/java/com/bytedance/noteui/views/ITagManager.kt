package com.bytedance.noteui.views

import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper

/**
 * Callbacks of the tag manager: add a tag, change a tag's text, select or unselect a tag for the
 * note, and delete a tag.
 */
interface ITagManager {
    fun addTag()
    fun onModifyTag(note: NoteTagWrapper, newContent: String)
    fun onSelect(flag: Boolean, note: NoteTagWrapper)
    fun onDeleteTag(note: NoteTagWrapper)
}
