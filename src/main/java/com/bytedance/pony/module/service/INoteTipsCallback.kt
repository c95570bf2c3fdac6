/*
 * Callbacks for note tag changes and note list actions, each keyed by a tag id or a note index.
 */
package com.bytedance.pony.module.service

interface INoteTipsCallback {

    fun onAddTag(tagId: Long, content: String, currentNoteIndex: Int)
    fun onDeleteTag(tagId: Long, currentNoteIndex: Int)
    fun onModifyTag(tagId: Long, newTagContent: String, currentNoteIndex: Int)
    fun onDeleteNoteCollection(index: Int)
    fun onLookBackNote(index: Int)
    fun listNeedRefresh(fresh: Boolean)

}
