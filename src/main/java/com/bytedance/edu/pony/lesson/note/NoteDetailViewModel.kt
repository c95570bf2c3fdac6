/*
 * Drives a note-detail screen: init records the tracker start time, takes a copy of the tags from
 * NoteCardsDataManager and loads remote notes into mNoteList on the IO dispatcher. Each delete or
 * tag change runs through viewModelApiCall and posts its outcome, a Boolean or a Pair with a
 * success flag, to a LiveData the view observes. updateCurrentNote stores the selected position
 * that reportTracker falls back on. review's stay time is measured from the start time init
 * records, so init should run first.
 */
package com.bytedance.edu.pony.lesson.note

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.toNoteKind
import com.bytedance.pony.xspace.network.rpc.common.toTagContents
import com.bytedance.pony.xspace.network.rpc.student.ChangeContentOfTagRequest
import com.bytedance.pony.xspace.network.rpc.student.ChangeTagsOfCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import kotlinx.coroutines.Dispatchers

class NoteDetailViewModel(application: Application) : AndroidViewModel(application) {

    var mNoteList: MutableLiveData<List<LessonTipsCollectionWrapper>?> = MutableLiveData()

    /**
     * Assigned only in init within this class, so it holds the tags as they were when init ran.
     */
    var mTags: Map<Long, NoteTag> = hashMapOf()

    val mNoteCollectionDeleteSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val mAddTagSuccess: MutableLiveData<Pair<NoteTag?, Boolean>> = MutableLiveData()
    val mDeleteTagSuccess: MutableLiveData<Pair<Long, Boolean>> = MutableLiveData()
    val mModifyTagSuccess: MutableLiveData<Pair<ChangeContentOfTagRequest?, Boolean>> =
        MutableLiveData()

    private var showNoteTipsStartTime: Long = 0L

    fun init() {
        showNoteTipsStartTime = GLessonContext.tracker.getStartTime()
        mTags = NoteCardsDataManager.getNoteTags()
        safeLaunch(viewModelScope, Dispatchers.IO) {
            // postValue is used because this runs on an IO thread; the posted list is null when vm
            // or noteManage is null.
            mNoteList.postValue(GLessonContext.vm?.noteManage?.getRemoteNoteItems())
        }
    }

    fun updateNoteList() {
        // Because postValue is asynchronous, mNoteList.value does not reflect the local list
        // immediately after this returns.
        mNoteList.postValue(GLessonContext.vm?.noteManage?.getLocalNoteItems())
    }

    fun deleteNoteCollection(id: Long) {
        viewModelApiCall(this) {
            withCall {
                GLessonContext.vm?.noteManage?.deleteNote(id)
                // Reached only if deleteNote returns without throwing; otherwise the failure
                // callback posts false.
                mNoteCollectionDeleteSuccess.postValue(true)
            }
            withFailureCallback { _, _ ->
                mNoteCollectionDeleteSuccess.postValue(false)
            }
        }
    }

    fun addTag(content: String) {
        viewModelApiCall(this) {
            withCall {
                val res = NoteCardsDataManager.addTag(content)
                mAddTagSuccess.postValue(Pair(res, true))
            }
            withFailureCallback { _, _ ->
                mAddTagSuccess.postValue(Pair(null, false))
            }
        }
    }

    fun deleteTag(tagId: Long) {
        viewModelApiCall(this) {
            withCall {
                NoteCardsDataManager.deleteTag(tagId)
                mDeleteTagSuccess.postValue(Pair(tagId, true))
            }
            withFailureCallback { _, _ ->
                mDeleteTagSuccess.postValue(Pair(0L, false))
            }
        }
    }

    fun modifyTag(noteId: Long, tagId: Long, newContent: String) {
        viewModelApiCall(this) {
            withCall {
                val res = ChangeContentOfTagRequest(tagId, newContent)
                NoteCardsDataManager.modifyTag(res)
                mModifyTagSuccess.postValue(Pair(res, true))
            }
            withFailureCallback { _, _ ->
                mModifyTagSuccess.postValue(Pair(null, false))
            }
        }
    }

    fun selectTag(noteId: Long, tagIds: List<Long>) {
        viewModelApiCall(this) {
            withCall {
                // No failure callback is set and no result is posted, so observers get no signal
                // from this call.
                IRpcNetAPI.api.changeTagsOfCollection(
                    ChangeTagsOfCollectionRequest(noteId, tagIds)
                )
            }
        }
    }


    var mCurrentNote: LessonTipsCollectionWrapper? = null

    private var mCurrentIndex = 0

    fun updateCurrentNote(index: Int) {
        // An out-of-range index, including any index while the list is unloaded, leaves both
        // mCurrentNote and mCurrentIndex unchanged; with three notes, index 3 is ignored.
        if (index >= 0 && index < (mNoteList.value?.size ?: 0)) {
            mCurrentNote = mNoteList.value?.get(index)
            mCurrentIndex = index
        }
    }

    fun review(curTab: Int, callback: () -> Unit) {
        NoteCardsDataManager.personalNoteShouldShow = true
        val map = hashMapOf(
            "page_name" to "silk_bag_area",
            "button_type" to "pack_up_silk_bag",
            "stay_time" to GLessonContext.tracker.getStayTime(showNoteTipsStartTime)
                .toString()
        )
        GLessonContext.tracker.onEvent("click_button", map)
        viewModelApiCall(this) {
            withCall {
                // getOrNull makes a bad tab or a note without a breakpoint skip playback; callback
                // still runs afterwards in the same block.
                val breakPoint = mNoteList.value?.getOrNull(curTab)?.noteCollection?.breakPoint
                breakPoint?.let {
                    GLessonContext.vm?.playWithBreakPoint(it, true)
                }
                callback.invoke()
            }
        }
    }


    fun reportTracker(isTag: Boolean, extraParams: Map<String, Any?>, index: Int = -1) {
        val map: LinkedHashMap<String, String> = linkedMapOf()
        // Null values are dropped and the rest are stored as strings.
        for (key in extraParams.keys) {
            if (extraParams[key] != null) {
                map[key] = extraParams[key]!!.toString()
            }
        }
        // The default index of -1 means the note selected through updateCurrentNote is used.
        val note = mNoteList.value?.getOrNull(if (index == -1) mCurrentIndex else index)
        map["note_kind"] =
            note?.noteCollection?.collectionType?.let { it.toNoteKind() } ?: ""
        if (isTag) {
            map["page_name"] = "take_note_window"
        } else {
            map["page_name"] = "silk_bag_area"
            map["note_id"] = note?.noteCollection?.id?.toString() ?: ""
            // The rank is 1-based and always taken from mCurrentIndex, so a current index of 0
            // reports "1".
            map["silk_bag_rank"] = (mCurrentIndex + 1).toString()
            map["silk_bag_num"] = (mNoteList.value?.size ?: 0).toString()
            val tags = mTags
            // Tag text is resolved against the tags captured in init, and is empty when the note
            // or its tag ids are missing.
            map["tag_text"] =
                note?.noteCollection?.tagIds?.toTagContents(tags) ?: ""
        }
        GLessonContext.tracker.onEvent(
            "click_button",
            map.toMap()
        )
    }

}
