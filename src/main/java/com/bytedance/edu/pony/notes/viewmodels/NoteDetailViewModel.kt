/*
 * Holds the state of a note detail screen and runs the note and tag operations behind it. Most
 * operations start a coroutine with viewModelScope.safeLaunch on Dispatchers.IO, call
 * LessonNoteManager, and report the outcome through postValue on a LiveData, which can be called
 * from any thread. The position state (detailNoteItemList, currentCollection, currentIndex,
 * noteId) is first filled from the Intent by getIntentSource and then moved by the two
 * updateCurrentNote overloads. onEvent reads currentCollection when it builds tracking events, so
 * it reports whichever note was selected last.
 */
package com.bytedance.edu.pony.notes.viewmodels

import android.content.Intent
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.notes.util.FiltrateInfo
import com.bytedance.edu.pony.notes.util.LessonNoteManager
import com.bytedance.edu.pony.notes.util.NoteCollectionItem
import com.bytedance.edu.pony.notes.util.getNoteRank
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.common.toNoteKind
import com.bytedance.pony.xspace.network.rpc.common.toTagContents
import com.bytedance.pony.xspace.network.rpc.student.ChangeContentOfTagRequest
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class NoteDetailViewModel : ViewModel() {

  companion object {
    const val PERMISSION_REQUEST_CODE = 1001
  }


  /**
   * Both updateCurrentNote overloads search and index this list, and while it is null they change
   * nothing. A CopyOnWriteArrayList iterates over a snapshot, so the loop does not fail if another
   * thread changes the list during the search.
   */
  var detailNoteItemList: CopyOnWriteArrayList<NoteCollectionItem>? = null

  //初次进入详情页数据
  var currentCollection: NoteCollectionItem? = null


  //初次进入时选中位置
  var currentIndex: Int = 0

  var orientation: MutableLiveData<Int> =
      MutableLiveData()
    set(value) {
      field = value
    }

  //删除单条笔记状态
  var deleteCollectionStatus: MutableLiveData<LoadingStatus?> =
      MutableLiveData()
    set(value) {
      field = value
    }

  //加载更多笔记状态
  var loadMoreNoteStatus: MutableLiveData<LoadingStatus?> =
      MutableLiveData()
    set(value) {
      field = value
    }

  //从课程返回Manager的状态
  var backFromLessonLoadStatus: MutableLiveData<LoadingStatus?> =
      MutableLiveData()
    set(value) {
      field = value
    }

  //更新标签状态
  var updateTagsOfNoteStatus: MutableLiveData<LoadingStatus?> =
      MutableLiveData()
    set(value) {
      field = value
    }


  //删除标签状态,转递所删标签
  var deleteTagStatus: MutableLiveData<Pair<Long, LoadingStatus?>?> =
      MutableLiveData()
    set(value) {
      field = value
    }


  //修改标签 ,转递修改请求
  var modifyTagStatus: MutableLiveData<Pair<ChangeContentOfTagRequest, LoadingStatus?>?> =
      MutableLiveData()
    set(value) {
      field = value
    }


  /**
   * Holds the new tag on success and null on failure.
   */
  var addTagStatus: MutableLiveData<NoteTag?> =
      MutableLiveData()
    set(value) {
      field = value
    }

  /**
   * 添加标签
   */
  fun addTag(content: String) {
    viewModelApiCall {
      withCall {
        // If LessonNoteManager.addTag returns null, the let block is skipped and nothing is
        // posted, so observers receive neither a tag nor null.
        LessonNoteManager.addTag(content)?.let {
          addTagStatus.postValue(it)
        }
      }
      withFailureCallback { _, _ ->
        addTagStatus.postValue(null)
      }
    }
  }


  /**
   * 删除标签
   */
  fun deleteTag(tagId: Long) {
    viewModelScope.safeLaunch(Dispatchers.IO) {
      val baseRsp =
          LessonNoteManager.deleteTag(tagId)

      // Status 0 posts LOAD_SUCCESS and any other code posts LOAD_FAILED. Because let returns
      // Unit, which is non-null, the elvis branch runs only when statusCode itself is null. The
      // same pattern appears in modifyTag, deleteCollection, loadMoreNote and
      // changeTagsOfCollection.
      baseRsp.statusCode?.let {
        if (it == 0) {
          deleteTagStatus.postValue(Pair(tagId, LoadingStatus.LOAD_SUCCESS))
        } else {
          deleteTagStatus.postValue(Pair(tagId, LoadingStatus.LOAD_FAILED))
        }
      } ?: deleteTagStatus.postValue(Pair(tagId, LoadingStatus.LOAD_FAILED))
    }
  }


  /**
   * 编辑已有标签
   */
  fun modifyTag(changeRequest: ChangeContentOfTagRequest) {
    viewModelScope.safeLaunch(Dispatchers.IO) {
      val baseRsp =
          LessonNoteManager.modifyTag(changeRequest)

      baseRsp.statusCode?.let {
        if (it == 0) {
          modifyTagStatus.postValue(Pair(changeRequest, LoadingStatus.LOAD_SUCCESS))
        } else {
          modifyTagStatus.postValue(Pair(changeRequest, LoadingStatus.LOAD_FAILED))
        }
      } ?: modifyTagStatus.postValue(Pair(changeRequest, LoadingStatus.LOAD_FAILED))
    }
  }


  fun setCurrentOrientation(value: Int) {
    orientation.postValue(value)
  }


  //intent中进入的值
  var enterCourseId: Long = 0
  var enterLessonId: Long = 0
  var noteId: Long = 0
  var filtrateInfo: FiltrateInfo? = null

  /**
   * Any missing extra leaves the id at 0. The as? cast gives null if FiltrateInfo is absent or has
   * a different type.
   */
  fun getIntentSource(intent: Intent) {
    enterCourseId = intent.getLongExtra("CourseId", 0)
    enterLessonId = intent.getLongExtra("LessonId", 0)
    noteId = intent.getLongExtra("NoteId", 0)
    filtrateInfo = intent.getParcelableExtra<Parcelable>("FiltrateInfo") as? FiltrateInfo
  }


  fun deleteCollection(noteId: Long?, filtrateInfo: FiltrateInfo?) {
    // If noteId is null, no coroutine starts and deleteCollectionStatus is never posted. Inside
    // the block, noteId is the parameter, which hides the property of the same name.
    noteId?.let {
      viewModelScope.safeLaunch(Dispatchers.IO) {

        val baseRsp =
            LessonNoteManager.deleteCollectionDetail(noteId, filtrateInfo)

        baseRsp.statusCode?.let {
          if (it == 0) {
            deleteCollectionStatus.postValue(LoadingStatus.LOAD_SUCCESS)
          } else {
            deleteCollectionStatus.postValue(LoadingStatus.LOAD_FAILED)
          }
        } ?: deleteCollectionStatus.postValue(LoadingStatus.LOAD_FAILED)
      }
    }

  }

  fun loadMoreNote(courseId: Long, lessonId: Long, info: FiltrateInfo? = null, refresh: Boolean) {

    viewModelScope.safeLaunch(Dispatchers.IO) {

      val baseRsp =
          LessonNoteManager.loadMoreNote(courseId, lessonId, info, refresh)

      baseRsp.statusCode?.let {
        if (it == 0) {
          loadMoreNoteStatus.postValue(LoadingStatus.LOAD_SUCCESS)
        } else {
          loadMoreNoteStatus.postValue(LoadingStatus.LOAD_FAILED)
        }
      } ?: loadMoreNoteStatus.postValue(LoadingStatus.LOAD_FAILED)
    }
  }


  /**
   * The loop does not stop at the first match, so if several items share an id, the last one wins.
   * currentIndex comes from indexOf, which returns the first element equal to that item. If
   * nothing matches, the state stays unchanged.
   */
  fun updateCurrentNote(noteId: Long) {
    detailNoteItemList?.run {
      for (item in this) {
        if (item.note.id == noteId) {
          this@NoteDetailViewModel.noteId = noteId
          this@NoteDetailViewModel.currentCollection = item
          currentIndex = detailNoteItemList!!.indexOf(item)
        }
      }
    }
  }

  fun updateCurrentNote(index: Int) {
    // A null list counts as size 0, so every index is rejected. With a size of 3, the index 3 is
    // rejected and 2 is accepted.
    if (index >= 0 && index < (detailNoteItemList?.size ?: 0)){
      currentCollection = detailNoteItemList?.get(index)
      // If the item has no note, noteId falls back to 0.
      noteId = currentCollection?.note?.id ?: 0
      currentIndex = index
    }

  }


  var totalIndex: Int = 0

  fun backFromLesson(noteCollectionItem: NoteCollectionItem) {
    viewModelScope.safeLaunch(Dispatchers.IO) {
      val pair =
          LessonNoteManager.lessonBackToNoteDetail(noteCollectionItem, filtrateInfo)

      // The pair's first element supplies the new noteId and the second supplies totalIndex. Both
      // fields are written before LOAD_SUCCESS is posted, and this method posts no other status.
      noteId = pair.first.note.id
      totalIndex = pair.second
      backFromLessonLoadStatus.postValue(LoadingStatus.LOAD_SUCCESS)
    }
  }


  fun changeTagsOfCollection(note: NoteCollectionItem, tagsId: List<Long>) {
    viewModelScope.safeLaunch(Dispatchers.IO) {

      val baseRsp =
          LessonNoteManager.changeTagsOfCollection(note, tagsId)

      baseRsp.statusCode?.let {
        if (it == 0) {
          updateTagsOfNoteStatus.postValue(LoadingStatus.LOAD_SUCCESS)
        } else {
          updateTagsOfNoteStatus.postValue(LoadingStatus.LOAD_FAILED)
        }
      } ?: updateTagsOfNoteStatus.postValue(LoadingStatus.LOAD_FAILED)

    }
  }


  /**
   * 上报点击事件
   *
   * @param isTag true时只附带笔记类型，false时附带当前笔记的详细信息
   * @param params 事件的参数
   */
  fun onEvent(isTag: Boolean, params: Map<String, Any?>) {
    // The caller's params are copied first, so the fixed keys put afterwards replace any entries
    // with the same names. org.json's put with a null value removes the key, so when
    // currentCollection is null the note fields are left out of the event.
    var jsonObject = JSONObject()
    for (key in params.keys) {
      jsonObject.put(key, params[key])
    }
    if (isTag) {
      jsonObject.put(
          "page_name", "note_list"
      ).put("note_kind", currentCollection?.note?.collectionType?.toNoteKind())

    } else {
      // noteRank is computed only when a note is selected and is null otherwise.
      val noteRank = currentCollection?.let { getNoteRank(it) }
      jsonObject.put("page_name", "note_list")
          .put("note_id", currentCollection?.note?.id)
          .put("lesson_group_id", currentCollection?.lesson?.lessonGroupId)
          .put("lesson_name", currentCollection?.lesson?.lessonDictionaryName)
          .put("note_rank", noteRank)
          .put("note_kind", currentCollection?.note?.collectionType?.toNoteKind()).put(
              "tag_text",
              LessonNoteManager.noteTagInfo?.let {
                currentCollection?.note?.tagIds?.toTagContents(
                    it
                )
              }
          )


    }
    BDTracker.onEvent("click_button", jsonObject)
  }

  fun noteTagClickEvent(
    value: String,
    noteKind: String?,
    originalTag: String? = null,
    currentTag: String? = null
  ) {
    var jsonObject = JSONObject().put("page_name", "note_list").put("note_kind", noteKind)
        .put("button_type", value)
    // The original and current tags are added only when they are given.
    if (originalTag != null) {
      jsonObject.put("original_tag", originalTag)
    }
    if (currentTag != null) {
      jsonObject.put("current_tag", currentTag)
    }
    BDTracker.onEvent("click_button", jsonObject)
  }
}
