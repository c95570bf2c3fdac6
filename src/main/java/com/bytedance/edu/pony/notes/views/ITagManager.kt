/*
 * Declares callbacks for adding a tag and for modifying, selecting (with a flag) or deleting a
 * NoteTagWrapper.
 */
package com.bytedance.edu.pony.notes.views

import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper

interface ITagManager {
    fun addTag()
    fun onModifyTag(note: NoteTagWrapper)
    fun onSelect(flag : Boolean, note: NoteTagWrapper)
    fun onDeleteTag(note: NoteTagWrapper)
}
