/*
 * Callbacks from the note detail UI to its model: events, note paging, adding, deleting, selecting
 * or renaming tags, deleting collections, review and finish, keyed by note index or id.
 */
package com.bytedance.noteui

interface INoteDetailModelAction {
    fun onEvent(isTag : Boolean, params : Map<String, Any>)
    fun onCurrentNoteChange(index : Int)
    fun onLoadMore(loadLater : Boolean)
    fun onAddTag(content : String)
    fun onDeleteTag(tagId : Long)
    fun onSelectTag(noteId : Long, tagIds : List<Long>)
    fun onFinish(index : Int)
    fun onDeleteCollection(noteId : Long)
    fun onReview(index : Int)
    fun onModifyTag(noteId : Long, tagId : Long, newContent : String)
}
