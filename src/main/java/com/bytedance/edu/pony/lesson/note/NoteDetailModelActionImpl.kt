/*
 * Forwards note-detail UI actions from INoteDetailModelAction to an optional NoteDetailViewModel
 * and to three host callbacks. Edit actions such as tag and collection changes go only to the view
 * model. Response actions mix view-model calls with the callbacks. When viewModel is null, every
 * view-model call is skipped, but the callbacks still run.
 */
package com.bytedance.edu.pony.lesson.note

import com.bytedance.noteui.INoteDetailModelAction

/**
 * 只负责隔离Model 和要加载的组件.
 * response 和 request 由Model自己实现
 */
class NoteDetailModelActionImpl(
    private val viewModel: NoteDetailViewModel?,
    private val reviewCallBack: () -> Unit,
    private val noteChangeCallback: (Int) -> Unit,
    private val noteDetailFinishCallback: (Int) -> Unit
): INoteDetailModelAction {
    ///////////////////////////////////////////////////////////////////////////
    // region Edit
    ///////////////////////////////////////////////////////////////////////////
    override fun onDeleteTag(tagId: Long) {
        viewModel?.deleteTag(tagId)
    }

    override fun onAddTag(content: String) {
        viewModel?.addTag(content)
    }

    override fun onSelectTag(noteId: Long, tagIds: List<Long>) {
        viewModel?.selectTag(noteId, tagIds)
    }

    override fun onDeleteCollection(noteId: Long) {
        viewModel?.deleteNoteCollection(noteId)
    }

    override fun onModifyTag(noteId: Long, tagId: Long, newContent: String) {
        viewModel?.modifyTag(noteId, tagId, newContent)
    }

    // endregion

    ///////////////////////////////////////////////////////////////////////////
    // region Response
    ///////////////////////////////////////////////////////////////////////////
    override fun onReview(index: Int) {
        // The review callback is passed to the view model rather than invoked here, so
        // NoteDetailViewModel.review decides whether and when it runs.
        viewModel?.review(index, reviewCallBack)
    }

    override fun onCurrentNoteChange(index: Int) {
        // The host callback gets the new index before the view model updates its current note.
        noteChangeCallback.invoke(index)
        viewModel?.updateCurrentNote(index)

    }

    override fun onLoadMore(loadLater: Boolean) {
    }

    override fun onEvent(isTag: Boolean, params: Map<String, Any>) {
        viewModel?.reportTracker(isTag, params)

    }

    override fun onFinish(index: Int) {
        // The note list is refreshed through the view model before the host's finish callback
        // receives the closing index.
        viewModel?.updateNoteList()
        noteDetailFinishCallback.invoke(index)

    }
    // endregion
}
