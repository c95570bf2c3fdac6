/*
 * Backs a gallery of lesson tip collections and their note tags. A local tag cache keyed by tag id
 * is filled by getAllNoteTags. After each server request returns, the add, delete and modify calls
 * patch that cache, so no full reload is needed. Each operation reports its result through its own
 * LiveData with postValue. The delete and modify signals carry the tag id or request, so observers
 * can match a result to its action. The tag wrappers for display are built from the cache, so they
 * only cover tags loaded or added so far; tagGetStatus signals when the full list has arrived.
 */
package com.bytedance.edu.pony.notes.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.network.rpc.student.ChangeContentOfTagRequest
import com.bytedance.pony.xspace.network.rpc.student.ChangeTagsOfCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateTagRequest
import com.bytedance.pony.xspace.network.rpc.student.DeleteCollectionRequest
import com.bytedance.pony.xspace.network.rpc.student.DeleteTagRequest
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper
import com.bytedance.pony.xspace.network.rpc.student.NoteCollection
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import com.bytedance.pony.xspace.network.rpc.student.TagType

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers

class NoteTipsGalleryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Tag cache by tagId, read by both wrapper builders; getAllNoteTags and those builders lock on
     * this map while rebuilding or reading it.
     */
    private val noteTagInfo = mutableMapOf<Long, NoteTag>()
    val mNoteCollectionDeleteSuccess = MutableLiveData<Boolean>()

    var addTagStatus: MutableLiveData<NoteTag> = MutableLiveData()

    var deleteTagStatus: MutableLiveData<Pair<Long, LoadingStatus>> = MutableLiveData()

    var modifyTagStatus: MutableLiveData<Pair<ChangeContentOfTagRequest, LoadingStatus>> = MutableLiveData()

    var tagGetStatus: MutableLiveData<LoadingStatus> = MutableLiveData()

    var noteList: ArrayList<LessonTipsCollectionWrapper>? = null

    fun initNoteList(list: ArrayList<LessonTipsCollectionWrapper>?) {
        noteList = list
    }

    /**
     * A null lessonTips does nothing. The collection object is replaced with a copy whose tag ids
     * are tagIds and whose other fields are kept. The copy is made only after the server call
     * returns, so the local data changes only once the request has not thrown.
     */
    fun changeTagsOfCollection(lessonTips: LessonTipsCollectionWrapper?, tagIds: List<Long>) {
        lessonTips?.let {
            viewModelScope.safeLaunch(Dispatchers.IO) {
                IRpcNetAPI.api.changeTagsOfCollection(ChangeTagsOfCollectionRequest(lessonTips.noteCollection.id, tagIds))
                val noteCollection = lessonTips.noteCollection
                lessonTips.noteCollection = NoteCollection(
                    noteCollection.id,
                    noteCollection.nodeId,
                    noteCollection.nodeType,
                    noteCollection.collectionType,
                    noteCollection.content,
                    noteCollection.componentId,
                    noteCollection.breakPoint,
                    noteCollection.jumpFlag,
                    tagIds,
                    noteCollection.videoTime,
                )
            }
        }
    }

    fun getAllNoteTags() {
        viewModelScope.safeLaunch(Dispatchers.IO) {
            val resp = IRpcNetAPI.api.getTagList()
            // Clearing and refilling under the lock keeps readers from seeing a half-built map;
            // tags missing from the response are dropped from the cache.
            synchronized(noteTagInfo) {
                noteTagInfo.clear()
                resp.tagList.forEach {
                    noteTagInfo[it.tagId] = it
                }
            }
            tagGetStatus.postValue(LoadingStatus.LOAD_SUCCESS)
        }
    }

    fun getCurrentNoteTags(tagIds: List<Long>): List<NoteTagWrapper> {
        return synchronized(noteTagInfo) {
            // Ids not in the cache are skipped, so the result can be shorter than tagIds, in
            // tagIds order. With cached tags 1 and 2 and tagIds [2, 5], only tag 2 comes back,
            // marked selected.
            tagIds.mapNotNull {
                noteTagInfo[it]?.run {
                    NoteTagWrapper(this, isSelected = true)
                }
            }
        }
    }

    fun getCurrentTotalTags(tagIds: List<Long>): List<NoteTagWrapper> {
        return synchronized(noteTagInfo) {
            // Lists every cached tag in the map's insertion order, marking the ones in tagIds.
            // With cached tags 1 and 2 and tagIds [2], tag 1 is unselected and tag 2 is selected.
            noteTagInfo.map {
                NoteTagWrapper(it.value, isSelected = tagIds.contains(it.key))
            }
        }
    }

    fun addTag(content: String) {
        viewModelApiCall {
            withCall {
                val resp = IRpcNetAPI.api.createTag(CreateTagRequest(content))
                // Only the new id is taken from the response; the tag is built locally from the
                // given content as a Personal tag.
                noteTagInfo[resp.tagId] = NoteTag(resp.tagId, content, TagType.Personal)
                addTagStatus.postValue(noteTagInfo[resp.tagId])
            }
            // Observers of addTagStatus get null on failure, unlike the delete and modify signals,
            // which carry an explicit LOAD_FAILED.
            withFailureCallback { _, _ ->
                addTagStatus.postValue(null)
            }
        }
    }

    fun deleteTag(tagId: Long) {
        viewModelApiCall {
            withCall {
                IRpcNetAPI.api.deleteTag(DeleteTagRequest(tagId))
                // The cache entry is removed only after the server call returns, so a failed
                // delete leaves it in place.
                noteTagInfo.remove(tagId)
                deleteTagStatus.postValue(Pair(tagId, LoadingStatus.LOAD_SUCCESS))
            }
            withFailureCallback { _, _ ->
                deleteTagStatus.postValue(Pair(tagId, LoadingStatus.LOAD_FAILED))
            }
        }
    }

    fun modifyTag(changeRequest: ChangeContentOfTagRequest, tagType: TagType = TagType.Personal) {
        viewModelApiCall {
            withCall {
                IRpcNetAPI.api.changeContentOfTag(changeRequest)
                // The cached entry takes tagType as given, Personal by default, whatever type the
                // tag had before.
                noteTagInfo[changeRequest.tagId] = NoteTag(changeRequest.tagId, changeRequest.newContent, tagType)
                modifyTagStatus.postValue(Pair(changeRequest, LoadingStatus.LOAD_SUCCESS))
            }
            withFailureCallback { _, _ ->
                modifyTagStatus.postValue(Pair(changeRequest, LoadingStatus.LOAD_FAILED))
            }
        }
    }

    fun deleteNoteCollection(collectionId: Long) {
        viewModelApiCall {
            withCall {
                // Sends just this one collection id; the other two id lists are left empty.
                IRpcNetAPI.api.deleteCollection(DeleteCollectionRequest(listOf(collectionId), emptyList(), emptyList()))
                mNoteCollectionDeleteSuccess.postValue(true)
            }
            withFailureCallback { _, _ ->
                mNoteCollectionDeleteSuccess.postValue(false)
            }
        }
    }
}
