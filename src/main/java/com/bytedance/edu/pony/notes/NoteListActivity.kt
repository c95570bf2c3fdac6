/*
 * Shows the user's notes as a flat, mixed list of course packages, lessons, notes and spacer rows
 * in a RecyclerView, with three filter dropdowns (lesson, source, tag), a multi-select mode for
 * deleting and exporting notes to PDF, and a sticky lesson header above the list. Data moves in
 * one loop: the ViewModel publishes LiveData, the observers in initObserver copy it into noteList
 * and the adapter, and every click changes shared state in LessonNoteManager before calling
 * updateListInfo so the ViewModel publishes the list again. Filter choices build up in
 * filtrateInfo, which is sent as null whenever no filter is set. The adapter only exists after the
 * first tagInfo emission, because that observer is what calls initNoteList.
 */
package com.bytedance.edu.pony.notes

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.PathInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.notes.adapter.LessonItemBinder
import com.bytedance.edu.pony.notes.adapter.LessonPackageItemBinder
import com.bytedance.edu.pony.notes.adapter.NoteCollectionItemBinder
import com.bytedance.edu.pony.notes.adapter.SpacePlaceholderBinder
import com.bytedance.edu.pony.notes.util.FiltrateInfo
import com.bytedance.edu.pony.notes.util.ItemSelectedStatus
import com.bytedance.edu.pony.notes.util.LessonItem
import com.bytedance.edu.pony.notes.util.LessonNoteManager
import com.bytedance.edu.pony.notes.util.getNoteRank
import com.bytedance.edu.pony.notes.util.LessonPackageItem
import com.bytedance.edu.pony.notes.util.NoteCollectionItem
import com.bytedance.edu.pony.notes.util.SpacePlaceholder
import com.bytedance.edu.pony.notes.viewmodels.NoteListViewModel
import com.bytedance.edu.pony.notes.views.DeleteDialogView
import com.bytedance.edu.pony.notes.views.DropDownLayout
import com.bytedance.edu.pony.notes.views.PdfAlertDialog
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.module.service.NOTE_LIST_TO_LESSON_CODE
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.student.CollectionSource
import com.bytedance.pony.xspace.network.rpc.student.LessonListElement
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import com.bytedance.pony.xspace.network.rpc.student.PlanOrCourse
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.router.SmartRouter

import org.json.JSONObject

class NoteListActivity : BaseActivity() {

    /**
     * True while multi-select mode is on. It is flipped only by the title bar's right button. The
     * needUpdateNumber observer ignores every update unless this is set.
     */
    private var isSelectStatus = false
    /**
     * The three fold flags are true while their dropdown is closed. Each toggle() call on a
     * dropdown is paired with an arrow animation and a flag change, so the flags must stay in step
     * with the real dropdown state. If they drift, the arrows and the open or closed state no
     * longer match.
     */
    private var isLessonFolded = true
    private var isSourceFolded = true
    private var isTagFolded = true
    /**
     * Pixel height of the sticky header (top_lesson). It is re-read on every scroll-state change
     * and stays 0 until the first one. onScrolled compares it with the next row's top to slide the
     * header up.
     */
    private var mTopLessonHeight = 0
    /**
     * Arrow rotations built in initAnim: enter turns an arrow from 0 to 180 degrees and out turns
     * it back. The same two instances are shared by all dropdown arrows and by the lesson rows.
     */
    private var enter: Animation? = null
    private var out: Animation? = null
    private var lessonDropdownView: DropDownLayout? = null
    private var sourceDropdownView: DropDownLayout? = null
    private var tagDropdownView: DropDownLayout? = null
    /**
     * Set by onReview and read by onActivityResult to restore the list around that note. It is
     * cleared each time scrollPosition emits.
     */
    private var noteItemBeforeToLesson: NoteCollectionItem? = null
    /**
     * The active filters. A null field means that dimension is not filtered. The dropdown
     * callbacks store null rather than an empty list, so isFiltrate can treat any non-null field
     * as an active filter.
     */
    private var filtrateInfo: FiltrateInfo = FiltrateInfo()
    /**
     * The last non-empty list published by listItemInfo, handed to the adapter by updateNoteList.
     * An empty emission only shows the empty view and leaves this list as it was.
     */
    private var noteList: MutableList<Any> = mutableListOf()
    /**
     * Subject to plan-or-course lists, rebuilt from scratch on each lessonListInfo emission and
     * given to the lesson dropdown together with subjectList.
     */
    private var subjectLessonMap: MutableMap<String, MutableList<PlanOrCourse>> = mutableMapOf()
    private var subjectList = mutableListOf<String>()
    /**
     * Tag id to tag, replaced on every tagInfo emission. It is used to build tag text for tracking
     * events and is passed to NoteCollectionItemBinder when the adapter is built.
     */
    private var tagMap: Map<Long, NoteTag> = mutableMapOf()
    /**
     * One-time positioning state. First lets the first non-empty list auto-scroll or auto-open.
     * Detail is set when a note's detail page is opened, so onResume scrolls back to that note.
     * NotFirst means nothing more is pending.
     */
    private var needInit = NeedInit.First
    /**
     * Label of the last applied lesson selection. A change of label alone is enough to trigger a
     * reload in the lesson dropdown callback.
     */
    private var currentSelectLessonName = "全部课程"
    /**
     * Index into LessonNoteManager.listItemArray of the note the sticky header currently
     * describes, or -1 while the header is hidden. The header's count, checkbox and click handlers
     * all read it again and range-check it.
     */
    private var firstNotePosition = -1

    /**
     * Returns the lazily created ViewModel. Because it is scoped to this activity through
     * ViewModelProvider, it is created on first use and kept across configuration changes.
     */
    private fun getNoteListViewModel(): NoteListViewModel {
        return noteListViewModelLazy
    }
    private val noteListViewModelLazy by lazy { ViewModelProvider(this)[NoteListViewModel::class.java] }

    /**
     * Clicking a package row flips its open state in LessonNoteManager. The ViewModel then
     * re-emits the flattened list, which shows or hides that package's lesson rows.
     */
    private val lessonPackageItemListener =
        object : LessonPackageItemBinder.OnClickLessonPackageItem {
            override fun onClickItem(item: LessonPackageItem) {
                LessonNoteManager.adjustLessonPackage(item, !item.isOpen)
                getNoteListViewModel().updateListInfo()
            }
        }

    /**
     * Clicking a package checkbox changes the selection state of the whole package. The list is
     * then redrawn and the bottom bar's counts and button states are recomputed.
     */
    private val lessonPackageBoxListener =
        object : LessonPackageItemBinder.OnClickLessonPackageBox {
            override fun onClickItem(item: LessonPackageItem) {
                LessonNoteManager.changeItemSelectedStatus(item)
                getNoteListViewModel().updateListInfo()
                checkDeleteStatus()
            }
        }

    /**
     * Closing a lesson is done locally through LessonNoteManager. Opening one goes through the
     * ViewModel with the current filter, or null if none is set, so the notes it shows match the
     * active filters. Either way, the arrow on the row that was clicked is animated first.
     */
    private val lessonItemListener = object : LessonItemBinder.OnClickLessonItem {
        override fun onClickItem(holder: KotlinViewHolder, item: LessonItem) {
            if (item.isOpen) {
                holder.containerView.findViewById<ImageView>(R.id.lesson_arrow).startAnimation(out)
                LessonNoteManager.closeLesson(item)
                getNoteListViewModel().updateListInfo()
            } else {
                holder.containerView.findViewById<ImageView>(R.id.lesson_arrow).startAnimation(enter)
                getNoteListViewModel().openLesson(item, if(isFiltrate(filtrateInfo)) filtrateInfo else null)
                // A lessonGroupId of 0 means the lesson has no group, so the lesson id is reported
                // instead. For example, group 0 with lesson 42 reports 42, while group 7 reports
                // 7.
                var lessonGroupId = if(item.lesson.lessonGroupId != 0L) item.lesson.lessonGroupId else item.lesson.lessonId
                BDTracker.onEvent("click_button", JSONObject().put("page_name", "note_list")
                    .put("button_type","unpack_lesson_note").put("lesson_group_id", lessonGroupId).put("lesson_name", item.lesson.lessonDictionaryName))
            }
        }
    }
    /**
     * Clicking a lesson checkbox changes the selection state of that lesson, refreshes the list
     * and re-evaluates the delete and export buttons.
     */
    private val lessonBoxListener =  object : LessonItemBinder.OnClickLessonBox {
        override fun onClickItem(item: LessonItem) {
            LessonNoteManager.changeItemSelectedStatus(null, item)
            getNoteListViewModel().updateListInfo()
            checkDeleteStatus()
        }
    }


    /**
     * Opening a note sets needInit to Detail before navigating, so onResume can scroll back to
     * LessonNoteManager.currentNoteId when the user returns.
     */
    private val noteCollectionItemListener = object : NoteCollectionItemBinder.OnClickNoteCollectionItem {
        override fun onClickItem(item: NoteCollectionItem) {
            needInit = NeedInit.Detail
            val noteRank = getNoteRank(item)
            // Builds the comma-separated tag text for tracking. Tags missing from tagMap or with
            // null content are skipped, and the trailing comma is removed afterwards. For example,
            // tags 1, 2 and 3 with tag 2 unknown give "a,c" rather than "a,,c,".
            val tagName = StringBuilder()
            for (tagId in item.note.tagIds) {
                val tagInfo = tagMap[tagId]
                if (tagInfo?.content != null) {
                    tagName.append(tagInfo.content).append(",")
                }
            }
            if (tagName.isNotEmpty()) tagName.delete(tagName.length - 1, tagName.length)
            // Maps the note's collection type to the note_kind value sent with the tracking event.
            // Any type not listed here is reported as "unknown".
            val noteKind = when (item.note.collectionType) {
                CollectionType.Tip -> "take_notes_component"
                CollectionType.ImageExp -> "picture_component"
                CollectionType.Personal -> "screenshot"
                else -> "unknown"
            }
            BDTracker.onEvent(
                "click_button", JSONObject()
                    .put("page_name", "note_list")
                    .put("note_id", item.note.id)
                    .put("lesson_group_id", if(item.lesson.lessonGroupId != 0L) item.lesson.lessonGroupId else item.lesson.lessonId)
                    .put("lesson_name", item.lesson.lessonDictionaryName)
                    .put("note_rank", noteRank)
                    .put("tag_text", tagName.toString())
                    .put("button_type", "click_silk_bag")
                    .put("note_kind", noteKind)
            )

            // Opens the note detail route with the package, lesson and note ids, the rank and the
            // filter. The filter is passed only when one is set, so the detail page sees the same
            // filtering as this list.
            SmartRouter.buildRoute(this@NoteListActivity, "//note_detail")
                .withParam("CourseId", item.lessonPackageId)
                .withParam("LessonId", item.lesson.lessonId)
                .withParam("NoteId", item.note.id)
                .withParam("FiltrateInfo", if(isFiltrate(filtrateInfo)) filtrateInfo else null)
                .withParam("note_rank", noteRank)
                .open()
        }

        // Records the note and sends a tracking event, and does nothing else here. The recorded
        // note is what onActivityResult later hands to backFromLesson when the matching request
        // code comes back.
        override fun onReview(noteCollectionItem: NoteCollectionItem) {
            noteItemBeforeToLesson = noteCollectionItem
            val noteRank = getNoteRank(noteCollectionItem)
            val tagName = StringBuilder()
            for (tagId in noteCollectionItem.note.tagIds) {
                val tagInfo = tagMap[tagId]
                if (tagInfo?.content != null) {
                    tagName.append(tagInfo.content).append(",")
                }
            }
            if (tagName.isNotEmpty()) tagName.delete(tagName.length - 1, tagName.length)
            val noteKind = when (noteCollectionItem.note.collectionType) {
                CollectionType.Tip -> "take_notes_component"
                CollectionType.ImageExp -> "picture_component"
                CollectionType.Personal -> "screenshot"
                else -> "unknown"
            }
            BDTracker.onEvent(
                "click_button", JSONObject()
                    .put("page_name", "note_list")
                    .put("note_id", noteCollectionItem.note.id)
                    .put("lesson_group_id", if(noteCollectionItem.lesson.lessonGroupId != 0L) noteCollectionItem.lesson.lessonGroupId else noteCollectionItem.lesson.lessonId)
                    .put("lesson_name", noteCollectionItem.lesson.lessonDictionaryName)
                    .put("note_rank", noteRank)
                    .put("tag_text", tagName.toString())
                    .put("button_type", "go_to_original_position_list")
                    .put("note_kind", noteKind)
            )
        }
    }

    /**
     * Clicking a note checkbox can change its lesson's state between unselected, partly selected
     * and fully selected. This handler therefore also refreshes the sticky header's checkbox,
     * besides updating the delete and export buttons.
     */
    private val noteCollectionBoxListener =  object : NoteCollectionItemBinder.OnClickNoteCollectionBox {
        override fun onClickItem(item: NoteCollectionItem) {
            LessonNoteManager.changeItemSelectedStatus(null, null, item)
            getNoteListViewModel().updateListInfo()
            checkDeleteStatus()
            checkTopLessonStatus()
        }
    }

    /**
     * Page name reported to the base activity. It matches the page_name used in every tracking
     * event on this screen.
     */
    override fun providePageName(): String {
        return "note_list"
    }

    /**
     * Order matters here. getIntentSource must run first, because enterFrom decides whether
     * initCourseSingleStatus or initData starts loading. initAnim runs before initListener so the
     * arrow animations exist before any click. The observers are registered afterwards, and
     * LiveData delivers any value that is already set once the activity is active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_list)

        getNoteListViewModel().getIntentSource(intent)
        if(getNoteListViewModel().enterFrom == "learn") getNoteListViewModel().initCourseSingleStatus()
        else getNoteListViewModel().initData()
        initTitle()
        initAnim()

        initListener()
        initObserver()
        initSelectSource()

    }

    /**
     * Wires the source dropdown. The first callback applies a confirmed selection. The second only
     * flips the source arrow and its fold flag.
     */
    private fun initSelectSource() {
        findViewById<DropDownLayout>(R.id.dropdown_layout2).updateSource(
            { string: String, mutableList: MutableList<CollectionSource> ->
                findViewById<TextView>(R.id.selected_source_name).text = string
                // The label turns color Fb while any source is chosen and goes back to black when
                // the selection is empty.
                if(mutableList.isNotEmpty()) {
                    findViewById<TextView>(R.id.selected_source_name).setTextColor(UiUtil.getColor(
                         this, R.color.Fb))
                }else {
                    findViewById<TextView>(R.id.selected_source_name).setTextColor(UiUtil.getColor(
                         this, R.color.black))
                }
                // Decides whether a reload is needed. An empty selection reloads only if a source
                // filter was set before, and then clears it. A non-empty selection reloads only if
                // it differs, ignoring order, from the stored filter. For example, a stored [A, B]
                // and a new [B, A] cause no request, but the stored list is still replaced.
                var needRequest = false
                if(mutableList.size == 0)  {
                    if(filtrateInfo.source != null) {
                        needRequest = true
                        filtrateInfo.source = null
                    }
                } else {
                    // The dropdown's list is copied into a new list, so filtrateInfo does not
                    // share a list object with the dropdown.
                    val ids = mutableListOf<CollectionSource>()
                    ids.addAll(mutableList)
                    needRequest = !isSourceListEqual(ids, filtrateInfo.source)
                    filtrateInfo.source = ids
                }
                // The dropdown is closed by toggling it, so the fold flag is flipped rather than
                // set, which keeps it paired with the toggle.
                sourceDropdownView?.toggle()
                findViewById<ImageView>(R.id.source_arrow).startAnimation(out)
                isSourceFolded = !isSourceFolded
                if(needRequest) {
                    BDTracker.onEvent("click_button", JSONObject()
                        .put("page_name", "note_list")
                        .put("button_type","source").put("source_name",string))
                    // The tracking event and the reload happen only when the filter actually
                    // changed. A null filter is sent if no dimension is filtered any more.
                    getNoteListViewModel().getSelectedCatalogData(if(isFiltrate(filtrateInfo)) filtrateInfo else null)
                }
            },
            {
                findViewById<ImageView>(R.id.source_arrow).startAnimation(out)
                isSourceFolded = !isSourceFolded
            },
        )
    }

    /**
     * Order-insensitive comparison: the sizes must match and each list must contain every element
     * of the other. A null b always counts as different, so a first non-empty selection always
     * triggers a reload. Repeated elements are not counted, so [A, A, B] and [A, B, B] compare
     * equal.
     */
    private fun isSourceListEqual(a: List<CollectionSource>, b: List<CollectionSource>?): Boolean {
        val sizeA = a.size
        if(b == null || sizeA != b.size) return false
        else if (!a.containsAll(b)) {
            return false
        } else if (!b.containsAll(a)) {
            return false
        }
        return true
    }

    /**
     * Same comparison as isSourceListEqual, for id lists (plans, courses, tags). A null b, meaning
     * no stored filter, always gives false.
     */
    private fun isIdListEqual(a: List<Long>, b: List<Long>?) : Boolean {
        val sizeA = a.size
        if(b == null || sizeA != b.size) return false
        else if (!a.containsAll(b)) {
            return false
        } else if (!b.containsAll(a)) {
            return false
        }
        return true
    }

    private fun initObserver() {

        // Each tag map stores the map, rebuilds the adapter (so NoteCollectionItemBinder receives
        // the current map) and re-creates the tag dropdown's callbacks around it.
        getNoteListViewModel().tagInfo.observe(this, object : Observer<Map<Long, NoteTag>> {
            override fun onChanged(mutableMap: Map<Long, NoteTag>?) {
                if(mutableMap!=null) {
                    tagMap = mutableMap
                    initNoteList()
                    findViewById<DropDownLayout>(R.id.dropdown_layout3)
                        .updateTag(mutableMap,
                        { string, tagName, mutableList ->
                            findViewById<TextView>(R.id.selected_tag_name).text = string
                            if(mutableList.isNotEmpty()) {
                                findViewById<TextView>(R.id.selected_tag_name).setTextColor(UiUtil.getColor(
                                    this@NoteListActivity, R.color.Fb))
                            }else {
                                findViewById<TextView>(R.id.selected_tag_name).setTextColor(UiUtil.getColor(
                                    this@NoteListActivity, R.color.black))
                            }
                            var needRequest = false
                            if(mutableList.size == 0)  {
                                if(filtrateInfo.tagIds != null) {
                                    needRequest = true
                                    filtrateInfo.tagIds = null
                                }
                            } else {
                                val ids = mutableListOf<Long>()
                                ids.addAll(mutableList)
                                needRequest = !isIdListEqual(ids, filtrateInfo.tagIds)
                                filtrateInfo.tagIds = ids
                            }
                            tagDropdownView?.toggle()
                            findViewById<ImageView>(R.id.tag_arrow).startAnimation(out)
                            isTagFolded = !isTagFolded
                            if(needRequest) {
                                BDTracker.onEvent("click_button", JSONObject()
                                    .put("page_name", "note_list")
                                    .put("button_type","tag")
                                    .put("tag_text",tagName))
                                getNoteListViewModel().getSelectedCatalogData(if(isFiltrate(filtrateInfo)) filtrateInfo else null)
                            }
                        },
                        {
                            findViewById<ImageView>(R.id.tag_arrow).startAnimation(out)
                            isTagFolded = !isTagFolded
                        },
                        { string, mutableList, resetSource, resetTag ->
                            findViewById<TextView>(R.id.selected_tag_name).text = string
                            if(mutableList.isNotEmpty()) {
                                findViewById<TextView>(R.id.selected_tag_name).setTextColor(UiUtil.getColor(
                                    this@NoteListActivity, R.color.Fb))
                            }else {
                                findViewById<TextView>(R.id.selected_tag_name).setTextColor(UiUtil.getColor(
                                    this@NoteListActivity, R.color.black))
                            }
                            if(resetSource) {
                                filtrateInfo.tagIds = null
                                getNoteListViewModel().getSelectedCatalogData(if(isFiltrate(filtrateInfo)) filtrateInfo else null)
                            } else if(resetTag) {
                                getNoteListViewModel().getSelectedCatalogData(if(isFiltrate(filtrateInfo)) filtrateInfo else null)
                            }
                        }
                    )
                }
            }

        })
        // The list observer. An empty list only shows the empty view. A non-empty list replaces
        // noteList and redraws the adapter, then performs the one-time positioning that depends on
        // enterFrom while needInit is still First.
        getNoteListViewModel().listItemInfo.observe(this, object : Observer<MutableList<Any>> {
            override fun onChanged(mutableList: MutableList<Any>?) {
                if(mutableList!=null) {
                    if(mutableList.size == 0) {
                        findViewById<RelativeLayout>(R.id.note_empty_view).visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.note_empty_view).visibility = View.GONE
                        noteList = mutableList
                        updateNoteList()
                        // Coming from "learn", it looks for the first lesson that matches the
                        // ViewModel's lessonId or lessonGroupId inside a package that matches
                        // courseId. A courseId of 0 or below accepts any package. On a match it
                        // scrolls to that lesson's row, marks positioning done, applies the lesson
                        // selection and returns. With no match, needInit stays First and the next
                        // emission tries again.
                        if(getNoteListViewModel().enterFrom == "learn"
                            && needInit == NeedInit.First) {
                            for(item in noteList) {
                                if(item is LessonPackageItem) {
                                    for(lesson in item.lessonArray) {
                                        if(lesson.lesson.lessonId == getNoteListViewModel().lessonId
                                            || lesson.lesson.lessonGroupId == getNoteListViewModel().lessonGroupId
                                        ) {
                                            if(item.lessonPackageId == getNoteListViewModel().courseId
                                                || getNoteListViewModel().courseId!! <= 0) {
                                                findViewById<RecyclerView>(R.id.rv_note_list).scrollToPosition(
                                                    noteList.indexOf(lesson))
                                                needInit = NeedInit.NotFirst
                                                initSelectLessonStatus()
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        } else if(getNoteListViewModel().enterFrom == "my_tab"
                            && needInit == NeedInit.First) {
                            needInit = NeedInit.NotFirst
                            LessonNoteManager.adjustLessonPackage(noteList[0] as LessonPackageItem, true)
                            getNoteListViewModel().updateListInfo()
                        }
                    }

                }
            }
        })
        // Rebuilds the subject list and the subject-to-lessons map in the order the server gives
        // them. A repeated subject is added to subjectList twice, but the map keeps only its last
        // plan-or-course list.
        getNoteListViewModel().lessonListInfo.observe(this, object : Observer<List<LessonListElement>> {
            override fun onChanged(mutableListInfo: List<LessonListElement>?) {
                if(mutableListInfo!= null) {
                    subjectList.clear()
                    subjectLessonMap.clear()
                    for(listInfo in mutableListInfo) {
                        subjectList.add(listInfo.subject)
                        subjectLessonMap[listInfo.subject] = listInfo.planOrCourse
                    }
                    findViewById<DropDownLayout>(R.id.dropdown_layout1)
                        .updateLesson(subjectList,
                            subjectLessonMap,
                            { string, mutableLists, mutableCourses ->
                                needInit = NeedInit.NotFirst
                                findViewById<TextView>(R.id.selected_lesson_name).text = string
                                if(mutableLists.isEmpty() && mutableCourses.isEmpty()) {
                                    findViewById<TextView>(R.id.selected_lesson_name).setTextColor(UiUtil.getColor(
                                        this@NoteListActivity, R.color.black))
                                }else {
                                    findViewById<TextView>(R.id.selected_lesson_name).setTextColor(UiUtil.getColor(
                                        this@NoteListActivity, R.color.Fb))
                                }
                                // Plan ids and course ids are compared separately with the same
                                // empty-or-compare rule used for sources. A reload happens if
                                // either changed, or if the label text differs from the last
                                // applied label. For example, picking the same plans under a
                                // different label still reloads.
                                var needRequest = false
                                var courseChanged = false

                                if(mutableLists.size == 0)  {
                                    if(filtrateInfo.planIds != null) {
                                        needRequest = true
                                        filtrateInfo.planIds = null
                                    }
                                } else {
                                    val ids = mutableListOf<Long>()
                                    ids.addAll(mutableLists)
                                    needRequest = !isIdListEqual(ids, filtrateInfo.planIds)
                                    filtrateInfo.planIds = ids
                                }
                                if(mutableCourses.size == 0)  {
                                    if(filtrateInfo.courseIds != null) {
                                        courseChanged = true
                                        filtrateInfo.courseIds = null
                                    }
                                } else {
                                    val ids = mutableListOf<Long>()
                                    ids.addAll(mutableCourses)
                                    courseChanged = !isIdListEqual(ids, filtrateInfo.courseIds)
                                    filtrateInfo.courseIds = ids
                                }
                                // Closes the lesson dropdown and flips its fold flag, so the flag
                                // stays paired with the toggle.
                                lessonDropdownView?.toggle()
                                findViewById<ImageView>(R.id.lesson_arrow).startAnimation(out)
                                isLessonFolded = !isLessonFolded
                                if(needRequest || courseChanged || (string!=currentSelectLessonName)) {
                                    BDTracker.onEvent("click_button", JSONObject()
                                        .put("page_name", "note_list")
                                        .put("button_type","subject").put("subject_name ",string))
                                    currentSelectLessonName = string
                                    getNoteListViewModel().getSelectedCatalogData(if(isFiltrate(filtrateInfo)) filtrateInfo else null)
                                }
                            },
                            {
                                // Second callback: only the lesson arrow and its fold flag change,
                                // and the filters are left untouched.
                                findViewById<ImageView>(R.id.lesson_arrow).startAnimation(out)
                                isLessonFolded = !isLessonFolded
                            },
                        )
                }
            }
        })
        // Refreshes the selection summary after the list changes, and only in select mode. Outside
        // select mode the value stays true and nothing is shown. Posting false afterwards delivers
        // one more change, which is ignored by the check below.
        getNoteListViewModel().needUpdateNumber.observe(this, object: Observer<Boolean> {
            override fun onChanged(needUpdate: Boolean?) {
                if(needUpdate != null && needUpdate) {
                    if(isSelectStatus) {
                        checkTopLessonStatus()
                        updateTopLessonNum()
                        // With a positive count, the count label is updated. If the count equals
                        // the number of selected teacher notes, delete turns color F3 and its
                        // click only logs. Otherwise the delete and export buttons keep whatever
                        // state they already had.
                        if(LessonNoteManager.shouldRemovedNoteNum() > 0) {
                            val number = LessonNoteManager.shouldRemovedNoteNum().toString()
                            findViewById<TextView>(R.id.select_number).text = "已选 $number 个"
                            if(LessonNoteManager.shouldRemovedNoteNum() == LessonNoteManager.selectedTeacherNoteNum()) {
                                findViewById<TextView>(R.id.delete_select).setTextColor(UiUtil.getColor(
                                    this@NoteListActivity, R.color.F3))
                                findViewById<TextView>(R.id.delete_select).onClick {
                                    Logger.e("NoteListActivity", "没手了")
                                }
                            }
                        } else {
                            // With nothing counted, both buttons turn color F3 and their clicks
                            // only log, and the label goes back to its default text.
                            findViewById<TextView>(R.id.delete_select).setTextColor(UiUtil.getColor(
                                this@NoteListActivity, R.color.F3))
                            findViewById<TextView>(R.id.export_pdf).setTextColor(UiUtil.getColor(
                                this@NoteListActivity, R.color.F3))
                            findViewById<TextView>(R.id.select_number).text = "选择笔记"

                            findViewById<TextView>(R.id.delete_select).onClick {
                                Logger.e("NoteListActivity", "没手了")
                            }
                            findViewById<TextView>(R.id.export_pdf).onClick {
                                Logger.e("NoteListActivity", "没手了")
                            }
                        }
                        getNoteListViewModel().needUpdateNumber.postValue(false)
                    }
                }

            }
        })
        // Loading start hides the list behind the loading view. Success shows it. Failure hides it
        // and installs a retry that reruns the same start-up path onCreate chose, then shows the
        // container straight away without waiting for the result.
        getNoteListViewModel().mLoadingStatus.observe(this, object : Observer<DataLoadingStatus> {
            override fun onChanged(mBaseDataLoadingStatus: DataLoadingStatus?) {
                if(mBaseDataLoadingStatus!=null) {
                    when (mBaseDataLoadingStatus.status) {
                        LoadingStatus.LOAD_START -> {
                            findViewById<LoadingView>(R.id.note_loading_view)?.startLoad()
                            findViewById<FrameLayout>(R.id.list_container).visibility = View.GONE
                        }
                        LoadingStatus.LOAD_SUCCESS -> {
                            findViewById<LoadingView>(R.id.note_loading_view)?.finishLoad()
                            findViewById<FrameLayout>(R.id.list_container).visibility = View.VISIBLE
                        }
                        LoadingStatus.LOAD_FAILED -> {
                            findViewById<FrameLayout>(R.id.list_container).visibility = View.GONE
                            findViewById<LoadingView>(R.id.note_loading_view)?.setNetError {
                                if(getNoteListViewModel().enterFrom == "learn") getNoteListViewModel().initCourseSingleStatus()
                                else getNoteListViewModel().initData()
                                findViewById<FrameLayout>(R.id.list_container).visibility = View.VISIBLE
                            }
                        }
                        else -> {}
                    }
                }
            }
        })
        // A non-empty list of URLs opens the PDF route with them as an array. An empty list shows
        // a toast, and a null value is ignored.
        getNoteListViewModel().pdfUrlList.observe(this, object : Observer<List<String>?> {
            override fun onChanged(t: List<String>?) {
                if(t!=null) {
                    if(t.isNotEmpty()) {
                        SmartRouter.buildRoute(this@NoteListActivity, "//note_pdf")
                            .withParam("notes_to_pdf", t.toTypedArray())
                            .open();
                    } else PonyToast.showToast("未选中笔记")
                }
            }

        })
        // Scrolls so the target row sits about two rows below the top, clamped at 0. For example,
        // 5 scrolls to 3, while 1 scrolls to 0. Every emission also clears the note recorded by
        // onReview.
        getNoteListViewModel().scrollPosition.observe(this, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                if(t!=null) {
                    if(t < 2) findViewById<RecyclerView>(R.id.rv_note_list).scrollToPosition(0)
                    else findViewById<RecyclerView>(R.id.rv_note_list).scrollToPosition(t-2)
                    noteItemBeforeToLesson = null

                }
            }
        })
    }

    /**
     * Pre-selects the course package from the ViewModel in the lesson dropdown, but only when both
     * its name and id are known. It then adopts the ViewModel's filtrateInfo object itself, so
     * later filter edits here change that same object. A null package name is stored as the text
     * "null" in currentSelectLessonName.
     */
    private fun initSelectLessonStatus() {
        if(getNoteListViewModel().lessonPackageName != null
            && getNoteListViewModel().lessonPackageId != null) {
            findViewById<DropDownLayout>(R.id.dropdown_layout1).initLessonSelectedStatus(
                getNoteListViewModel().lessonPackageName!!,getNoteListViewModel().lessonPackageId!!.toLong())
        }
        filtrateInfo = getNoteListViewModel().filtrateInfo
        findViewById<TextView>(R.id.selected_lesson_name)
            .setTextColor(UiUtil.getColor(
                this@NoteListActivity, R.color.Fb))
        findViewById<TextView>(R.id.selected_lesson_name).text = getNoteListViewModel().lessonPackageName
        currentSelectLessonName = getNoteListViewModel().lessonPackageName.toString()

    }

    /**
     * Hands noteList to the adapter and redraws every row. Before initNoteList has created the
     * MultiTypeAdapter, the cast gives null and this does nothing.
     */
    private fun updateNoteList() {
        val adapter = findViewById<RecyclerView>(R.id.rv_note_list).adapter as? MultiTypeAdapter
        adapter?.setItems(noteList)
        adapter?.notifyDataSetChanged()
    }


    /**
     * Sets up the three filter headers. Opening one header first closes whichever of the other two
     * is open, so at most one dropdown is open at a time. The dropdown references are stored here
     * for the callbacks to use.
     */
    private fun initListener() {
        // consumes clicks so the views underneath can't be touched
        findViewById<View>(R.id.no_click_area).onClick {
        }
        lessonDropdownView = findViewById<DropDownLayout>(R.id.dropdown_layout1)
        // If a dropdown is open, clicking its own header closes it, and clicking another header
        // swaps which dropdown is open. The arrow direction follows the fold flag before the flip.
        findViewById<LinearLayout>(R.id.select_lesson).onClick {
            if(!isSourceFolded) {
                sourceDropdownView?.toggle()
                findViewById<ImageView>(R.id.source_arrow).startAnimation(out)
                isSourceFolded = true
            }
            if(!isTagFolded) {
                tagDropdownView?.toggle()
                findViewById<ImageView>(R.id.tag_arrow).startAnimation(out)
                isTagFolded = true
            }
            lessonDropdownView?.toggle()
            if(isLessonFolded) {
                findViewById<ImageView>(R.id.lesson_arrow).startAnimation(enter)
                isLessonFolded = !isLessonFolded
            } else {
                findViewById<ImageView>(R.id.lesson_arrow).startAnimation(out)
                isLessonFolded = !isLessonFolded
            }
        }
        sourceDropdownView = findViewById<DropDownLayout>(R.id.dropdown_layout2)
        // The same mutual-exclusion pattern as the lesson header, for the source dropdown.
        findViewById<LinearLayout>(R.id.select_source).onClick {
            if(!isLessonFolded) {
                lessonDropdownView?.toggle()
                findViewById<ImageView>(R.id.lesson_arrow).startAnimation(out)
                isLessonFolded = true
            }
            if(!isTagFolded) {
                tagDropdownView?.toggle()
                findViewById<ImageView>(R.id.tag_arrow).startAnimation(out)
                isTagFolded = true
            }
            sourceDropdownView?.toggle()
            if(isSourceFolded) {
                findViewById<ImageView>(R.id.source_arrow).startAnimation(enter)
                isSourceFolded = !isSourceFolded
            } else {
                findViewById<ImageView>(R.id.source_arrow).startAnimation(out)
                isSourceFolded = !isSourceFolded
            }
        }

        tagDropdownView = findViewById<DropDownLayout>(R.id.dropdown_layout3)
        // The same mutual-exclusion pattern, for the tag dropdown.
        findViewById<LinearLayout>(R.id.select_tag).onClick {
            if(!isLessonFolded) {
                lessonDropdownView?.toggle()
                findViewById<ImageView>(R.id.lesson_arrow).startAnimation(out)
                isLessonFolded = true
            }
            if(!isSourceFolded) {
                sourceDropdownView?.toggle()
                findViewById<ImageView>(R.id.source_arrow).startAnimation(out)
                isSourceFolded = true
            }
            tagDropdownView?.toggle()
            if(isTagFolded) {
                findViewById<ImageView>(R.id.tag_arrow).startAnimation(enter)
                isTagFolded = !isTagFolded
            } else {
                findViewById<ImageView>(R.id.tag_arrow).startAnimation(out)
                isTagFolded = !isTagFolded
            }
        }

    }

    /**
     * Both arrow animations rotate around the view's center for 360 ms with the same easing curve.
     * fillAfter keeps the arrow at its end angle after the animation, so an open dropdown's arrow
     * stays turned.
     */
    private fun initAnim() {
        enter = RotateAnimation(
            0f, 180f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        enter?.duration = 360L
        enter?.fillAfter = true
        enter?.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)

        out = RotateAnimation(
            180f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        out?.fillAfter = true
        out?.duration = 360L
        out?.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)

    }


    /**
     * Styles the title bar and wires its back button. It also creates the right-hand button that
     * switches multi-select mode on and off.
     */
    private fun initTitle() {
        findViewById<CommonTitleBar>(R.id.note_common_title_bar).adjustStatusBar()
        findViewById<CommonTitleBar>(R.id.note_common_title_bar).setTitleTextSize(16f)
        findViewById<CommonTitleBar>(R.id.note_common_title_bar).setTitleStyle(1)
        findViewById<CommonTitleBar>(R.id.note_common_title_bar).setBackClickListener {
            onBackPressed()
        }
        findViewById<CommonTitleBar>(R.id.note_common_title_bar).setTitle(
            UiUtil.getString(
                 this, R.string.note))
        findViewById<CommonTitleBar>(R.id.note_common_title_bar).setBackgroundColor(
            UiUtil.getColor( this, R.color.W))

        val buttonSelectNote =
            findViewById<CommonTitleBar>(R.id.note_common_title_bar).generateRightButton(
                R.id.common_right_text,
                0,
                UiUtil.getString(
                     this,
                    R.string.select
                ),
                {
                    // LessonNoteManager is told about the mode change before the list is redrawn,
                    // so the binders draw or hide the checkboxes to match.
                    isSelectStatus = !isSelectStatus
                    LessonNoteManager.changeEditMode(isSelectStatus)
                    updateNoteList()
                    if (isSelectStatus) {
                        BDTracker.onEvent(
                            "click_button",
                            JSONObject().put("page_name", "note_list")
                                .put("button_type", "multiple_selection")
                        )
                        findViewById<ConstraintLayout>(R.id.bottom_navigation_bar).visibility =
                            View.VISIBLE
                        (it as TextView).text = "取消"
                        // A 49 dp bottom margin keeps the last rows visible above the bottom
                        // action bar while select mode is on.
                        findViewById<RecyclerView>(R.id.rv_note_list).margin(
                            0,
                            0,
                            0,
                            UiUtil.dp2px(
                                 49f
                            )
                        )
                        findViewById<CommonTitleBar>(R.id.note_common_title_bar).setBackButtonVisibility(
                            View.INVISIBLE
                        )
                        // In select mode, clicking the sticky header's checkbox or body selects
                        // its lesson. Clicking its arrow or open text still collapses the lesson.
                        findViewById<AppCompatImageView>(R.id.top_lesson_select_box).visibility =
                            View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.top_lesson_select_box).onClick {
                            topSelectBoxListener()
                        }
                        findViewById<ConstraintLayout>(R.id.top_lesson_item).onClick {
                            topSelectBoxListener()
                        }
                        findViewById<ImageView>(R.id.top_lesson_arrow).onClick {
                            topSelectItemListener()
                        }
                        findViewById<TextView>(R.id.top_lesson_open).onClick {
                            topSelectItemListener()
                        }
                    } else {
                        // Leaving select mode removes the margin and brings back the back button.
                        // It also resets the bottom bar's label, colors and inert click handlers,
                        // and the sticky header's checkbox image.
                        findViewById<RecyclerView>(R.id.rv_note_list).margin(0, 0, 0, 0)
                        findViewById<CommonTitleBar>(R.id.note_common_title_bar).setBackButtonVisibility(
                            View.VISIBLE
                        )
                        findViewById<AppCompatImageView>(R.id.top_lesson_select_box).visibility =
                            View.GONE
                        findViewById<ConstraintLayout>(R.id.bottom_navigation_bar).visibility =
                            View.GONE
                        (it as TextView).text = UiUtil.getString(
                             this, R.string.select
                        )
                        findViewById<TextView>(R.id.delete_select).setTextColor(
                            UiUtil.getColor(
                                 this, R.color.F3
                            )
                        )
                        findViewById<TextView>(R.id.export_pdf).setTextColor(
                            UiUtil.getColor(
                                 this, R.color.F3
                            )
                        )
                        findViewById<AppCompatImageView>(R.id.top_lesson_select_box)
                            .setImageResource(R.drawable.unselect_box)
                        findViewById<TextView>(R.id.select_number).text = "选择笔记"

                        findViewById<TextView>(R.id.delete_select).onClick {
                            Logger.e("NoteListActivity", "没手了")
                        }
                        findViewById<TextView>(R.id.export_pdf).onClick {
                            Logger.e("NoteListActivity", "没手了")
                        }
                        // The sticky header's body goes back to collapsing its lesson, replacing
                        // the selection handler installed on entry.
                        findViewById<ConstraintLayout>(R.id.top_lesson_item).onClick {
                            topSelectItemListener()
                        }
                        findViewById<ImageView>(R.id.top_lesson_arrow).onClick {
                            topSelectItemListener()

                        }
                        findViewById<TextView>(R.id.top_lesson_open).onClick {
                            topSelectItemListener()
                        }
                    }
                },
                20
            )
        buttonSelectNote.setTextSize(16f)
        buttonSelectNote.setTypeface(null, Typeface.BOLD)
    }

    /**
     * Hides the sticky header and closes the lesson that owns the header's note. After the refresh
     * it scrolls to the index that findLessonItemByNote returned with the lesson, when that index
     * is not negative. The range check and the safe cast make it do nothing when the header has no
     * valid note.
     */
    private fun topSelectItemListener() {
        findViewById<ConstraintLayout>(R.id.top_lesson).visibility = View.GONE
        if (firstNotePosition > -1 && LessonNoteManager.listItemArray != null && firstNotePosition < LessonNoteManager.listItemArray?.size ?: 0) {
            val noteItem =
                LessonNoteManager.listItemArray?.get(firstNotePosition) as? NoteCollectionItem ?: return
            val itemInfo = LessonNoteManager.findLessonItemByNote(noteItem)
            if (itemInfo != null) {
                LessonNoteManager.closeLesson(itemInfo.first)
                getNoteListViewModel().updateListInfo()
                if(itemInfo.second != null && itemInfo.second!! > -1) {
                    findViewById<RecyclerView>(R.id.rv_note_list).scrollToPosition(itemInfo.second!!)
                }
            }
        }
    }

    /**
     * Changes the selection state of the lesson that owns the header's note, then refreshes the
     * list, the delete and export buttons, and the header's checkbox.
     */
    private fun topSelectBoxListener() {
        // The row at firstNotePosition is used only when it is a NoteCollectionItem.
        if (firstNotePosition > -1 && LessonNoteManager.listItemArray != null && firstNotePosition < LessonNoteManager.listItemArray?.size ?: 0) {
            val noteItem =
                LessonNoteManager.listItemArray?.get(firstNotePosition) as? NoteCollectionItem ?: return
            val itemInfo = LessonNoteManager.findLessonItemByNote(noteItem)
            if (itemInfo != null) {
                LessonNoteManager.changeItemSelectedStatus(null, itemInfo.first)
                getNoteListViewModel().updateListInfo()
                checkDeleteStatus()
                checkTopLessonStatus()
            }
        }
    }

    /**
     * Copies the selection state of the lesson that owns the header's note onto the header's
     * checkbox, using one image for each of the three states. Nothing changes when the header
     * points at no valid note or that lesson cannot be found.
     */
    private fun checkTopLessonStatus() {
        if (firstNotePosition > -1 && LessonNoteManager.listItemArray != null && firstNotePosition < LessonNoteManager.listItemArray?.size ?: 0) {
            if (LessonNoteManager.listItemArray?.get(firstNotePosition) is NoteCollectionItem) {
                val noteItem =
                    LessonNoteManager.listItemArray?.get(firstNotePosition) as NoteCollectionItem
                val itemInfo = LessonNoteManager.findLessonItemByNote(noteItem)
                if (itemInfo != null) {
                    when (itemInfo.first.selectedStatus) {
                        ItemSelectedStatus.ItemSelectedStatusUnSelected -> {
                            findViewById<AppCompatImageView>(R.id.top_lesson_select_box)
                                .setImageResource(R.drawable.unselect_box)
                        }
                        ItemSelectedStatus.ItemSelectedStatusPart -> {
                            findViewById<AppCompatImageView>(R.id.top_lesson_select_box)
                                .setImageResource(R.drawable.part_select_box)
                        }
                        ItemSelectedStatus.ItemSelectedStatusAll -> {
                            findViewById<AppCompatImageView>(R.id.top_lesson_select_box)
                                .setImageResource(R.drawable.total_select_box)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the RecyclerView's adapter, with one binder per row type, over noteList. The binders
     * receive the click listeners defined above. It also adds the scroll listener that places the
     * sticky lesson header. Each call makes a new adapter.
     */
    private fun initNoteList() {
        findViewById<RecyclerView>(R.id.rv_note_list).initRecyclerView {
            withLinearLayout()
            withDataSet(noteList)
            withAdapter {
                MultiTypeAdapter().apply {
                    register(
                        LessonPackageItem::class.java,
                        LessonPackageItemBinder(lessonPackageItemListener,lessonPackageBoxListener)
                    )
                    register(
                        LessonItem::class.java,
                        LessonItemBinder(lessonItemListener,lessonBoxListener)
                    )
                    register(
                        NoteCollectionItem::class.java,
                        NoteCollectionItemBinder(noteCollectionItemListener,noteCollectionBoxListener, tagMap)
                    )
                    register(SpacePlaceholder::class.java, SpacePlaceholderBinder())
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_note_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Chooses which note the sticky header describes, from the first visible row
                    // of LessonNoteManager.listItemArray. The first three cases require more than
                    // position + 2 rows, so the rows they look ahead to exist.
                    when (val layoutManager = recyclerView.layoutManager) {
                        is LinearLayoutManager -> {
                            val position = layoutManager.findFirstVisibleItemPosition()
                            // Case 1: a note followed by a spacer is the last note of its lesson.
                            // If the next row's top is within the header's height, the header is
                            // pushed up by the overlap. For example, a height of 120 and a top of
                            // 80 give y = -40.
                            if (position != -1 && LessonNoteManager.listItemArray!= null && LessonNoteManager.listItemArray!!.size>position+2
                                && LessonNoteManager.listItemArray?.get(position) is NoteCollectionItem
                                && LessonNoteManager.listItemArray?.get(position+1) is SpacePlaceholder) {
                                firstNotePosition = position
                                val noteItem = LessonNoteManager.listItemArray!![position] as NoteCollectionItem
                                findViewById<TextView>(R.id.top_lesson_name).text = noteItem.lesson.lessonDictionaryName
                                updateTopLessonNum()
                                checkTopLessonStatus()
                                val lessonHearderView = layoutManager.findViewByPosition(position+1)
                                if (lessonHearderView != null) {
                                    findViewById<ConstraintLayout>(R.id.top_lesson).visibility = View.VISIBLE
                                    if (lessonHearderView.top <= mTopLessonHeight) {
                                        findViewById<ConstraintLayout>(R.id.top_lesson).y =
                                            (-(mTopLessonHeight - lessonHearderView.top)).toFloat()
                                    } else {
                                        findViewById<ConstraintLayout>(R.id.top_lesson).y = 0f
                                    }
                                }
                            } else if (position != -1 && LessonNoteManager.listItemArray!= null && LessonNoteManager.listItemArray!!.size>position+2
                                && LessonNoteManager.listItemArray?.get(position) is LessonItem
                                && LessonNoteManager.listItemArray?.get(position+2) is NoteCollectionItem) {
                                firstNotePosition = position+2
                                val noteItem = LessonNoteManager.listItemArray!![position+2] as NoteCollectionItem
                                findViewById<TextView>(R.id.top_lesson_name).text = noteItem.lesson.lessonDictionaryName
                                updateTopLessonNum()
                                checkTopLessonStatus()
                                findViewById<ConstraintLayout>(R.id.top_lesson).y = 0f
                                findViewById<ConstraintLayout>(R.id.top_lesson).visibility = View.VISIBLE
                            } else if (position != -1 && LessonNoteManager.listItemArray!= null && LessonNoteManager.listItemArray!!.size>position+2
                                && LessonNoteManager.listItemArray?.get(position) is SpacePlaceholder
                                && LessonNoteManager.listItemArray?.get(position+1) is NoteCollectionItem) {
                                firstNotePosition = position+1
                                val noteItem = LessonNoteManager.listItemArray!![position+1] as NoteCollectionItem
                                findViewById<TextView>(R.id.top_lesson_name).text = noteItem.lesson.lessonDictionaryName
                                updateTopLessonNum()
                                checkTopLessonStatus()
                                findViewById<ConstraintLayout>(R.id.top_lesson).y = 0f
                                findViewById<ConstraintLayout>(R.id.top_lesson).visibility = View.VISIBLE
                            }
                            else if (position != -1 && LessonNoteManager.listItemArray!= null && LessonNoteManager.listItemArray!!.size>position
                                && LessonNoteManager.listItemArray?.get(position) is NoteCollectionItem) {
                                firstNotePosition = position
                                val noteItem = LessonNoteManager.listItemArray!![position] as NoteCollectionItem
                                findViewById<TextView>(R.id.top_lesson_name).text = noteItem.lesson.lessonDictionaryName
                                updateTopLessonNum()
                                checkTopLessonStatus()
                                findViewById<ConstraintLayout>(R.id.top_lesson).y = 0f
                                findViewById<ConstraintLayout>(R.id.top_lesson).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<ConstraintLayout>(R.id.top_lesson).visibility =
                                    View.GONE
                                firstNotePosition = -1
                            }
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The header's height is only read when the scroll state changes, so the first
                    // onScrolled callbacks may compare against 0.
                    mTopLessonHeight =
                        findViewById<ConstraintLayout>(R.id.top_lesson).height
                }
            })

        // Outside select mode, clicking the header collapses its lesson. The select-mode button
        // later swaps this handler.
        findViewById<ConstraintLayout>(R.id.top_lesson_item).onClick {
            topSelectItemListener()
        }
    }


    /**
     * Shows the note count of the header's lesson. If that lesson's notes are not loaded, it uses
     * the server count minus the student notes deleted so far. For example, 10 - 3 shows 7.
     * Otherwise it uses the number of loaded notes. If the lesson cannot be found, it shows 0.
     */
    private fun updateTopLessonNum() {
        if (firstNotePosition > -1 && LessonNoteManager.listItemArray != null && firstNotePosition < LessonNoteManager.listItemArray?.size ?: 0) {
            if (LessonNoteManager.listItemArray?.get(firstNotePosition) is NoteCollectionItem) {
                var lessonNum = 0
                val noteItem =
                    LessonNoteManager.listItemArray?.get(firstNotePosition) as NoteCollectionItem
                val itemInfo = LessonNoteManager.findLessonItemByNote(noteItem)
                if (itemInfo != null) {
                    lessonNum = if(itemInfo.first.noteCollectionsArray.isEmpty()) {
                        itemInfo.first.lesson.collectionNum - itemInfo.first.deleteStudentNoteNum
                    }else {
                        itemInfo.first.noteCollectionsArray.size
                    }
                }
                findViewById<TextView>(R.id.top_note_number).text = lessonNum.toString()
            }
        }
    }

    /**
     * Recomputes the bottom bar whenever the selection changes. Export is active whenever any note
     * is selected. Delete is active only when shouldRemovedNoteNum exceeds selectedTeacherNoteNum.
     * For example, 5 and 5 leave delete color F3 and inert, while 5 and 2 make it open
     * processDelete.
     */
    private fun checkDeleteStatus() {

            if(LessonNoteManager.shouldRemovedNoteNum() > 0 || LessonNoteManager.selectedTeacherNoteNum() > 0) {
                if (LessonNoteManager.shouldRemovedNoteNum() > LessonNoteManager.selectedTeacherNoteNum()) {
                    findViewById<TextView>(R.id.delete_select).setTextColor(
                        UiUtil.getColor(
                             this, R.color.Fb
                        )
                    )
                    findViewById<TextView>(R.id.delete_select).onClick {
                        processDelete()
                    }
                } else {
                    findViewById<TextView>(R.id.delete_select).setTextColor(
                        UiUtil.getColor(
                             this, R.color.F3
                        )
                    )
                    findViewById<TextView>(R.id.delete_select).onClick {
                        Logger.e("NoteListActivity", "没手了")
                    }
                }

                findViewById<TextView>(R.id.export_pdf).setTextColor(
                    UiUtil.getColor(
                         this, R.color.Fb
                    )
                )
                findViewById<TextView>(R.id.export_pdf).onClick {
                    // Export refuses more than 100 counted notes and shows a dialog instead.
                    // Exactly 100 is still allowed.
                    if(LessonNoteManager.shouldRemovedNoteNum() > 100) {
                        PdfAlertDialog(this@NoteListActivity, "一次最多导出100个笔记，请减少数量后再试", "知道了").show()
                    } else {
                        // For tracking, a lesson whose notes are all selected is reported by name,
                        // and any other lesson by its selected teacher and student note ids.
                        // Trailing commas are removed. The PDF request itself receives
                        // filtrateInfo as it is.
                        val lessonNames = StringBuilder()
                        val noteIds = StringBuilder()
                        for(item in LessonNoteManager.selectedNoteMap.entries) {
                            if(item.value.lessonTotalNote == item.value.selectedStudentNoteNum + item.value.selectedTeacherNoteNum ) {
                                lessonNames.append(item.value.lessonName).append(",")
                            } else {
                                for(note in item.value.selectedTeacherNotes) {
                                    noteIds.append(note.note.id).append(",")
                                }
                                for(note in item.value.selectedStudentNotes) {
                                    noteIds.append(note.note.id).append(",")
                                }
                            }
                        }
                        if(lessonNames.isNotEmpty()) lessonNames.delete(lessonNames.length -1, lessonNames.length)
                        if(noteIds.isNotEmpty()) noteIds.delete(noteIds.length -1, noteIds.length)
                        BDTracker.onEvent("click_button", JSONObject()
                            .put("page_name", "note_list")
                            .put("button_type","multiple_output")
                            .put("lesson_name_list", lessonNames.toString())
                            .put("note_id_list", noteIds.toString()))
                        getNoteListViewModel().getPdfUrl(filtrateInfo)
                    }

                }
                val number = LessonNoteManager.shouldRemovedNoteNum().toString()
                findViewById<TextView>(R.id.select_number).text = "已选 $number 个"
            } else {
                findViewById<TextView>(R.id.delete_select).setTextColor(
                    UiUtil.getColor(
                         this, R.color.F3
                    )
                )
                findViewById<TextView>(R.id.export_pdf).setTextColor(
                    UiUtil.getColor(
                         this, R.color.F3
                    )
                )
                findViewById<TextView>(R.id.select_number).text = "选择笔记"
                findViewById<TextView>(R.id.delete_select).onClick {
                    Logger.e("NoteListActivity", "没手了")
                }
                findViewById<TextView>(R.id.export_pdf).onClick {
                    Logger.e("NoteListActivity", "没手了")
                }
            }
    }

    /**
     * Shows the delete confirmation dialog at the bottom of the list. A tip line is added only
     * when teacher notes are among the selected ones. The full-screen no_click_area is shown to
     * block touches on the list until the dialog's callBack hides it again.
     */
    private fun processDelete() {
        val tip = StringBuilder()
        tip.append("其中 ").append(LessonNoteManager.selectedTeacherNoteNum().toString()).append(" 个老师笔记无法删除")
        val note = StringBuilder()
        note.append("删除 ").append(LessonNoteManager.shouldRemovedNoteNum().toString()).append(" 个笔记")
        val deleteDialogView = DeleteDialogView(this@NoteListActivity)
        deleteDialogView.setTipAndNote(
            if(LessonNoteManager.selectedTeacherNoteNum()>0) tip.toString() else "",
            note.toString(),
            finishCallBack = {
                val lessonNames = StringBuilder()
                val noteIds = StringBuilder()
                for(item in LessonNoteManager.selectedNoteMap.entries) {
                    // Tracking covers only lessons where at least one student note is selected. A
                    // lesson whose selected notes make up all of its notes is reported by name,
                    // and any other lesson by its selected student note ids.
                    if(item.value.selectedStudentNoteNum > 0) {
                        if(item.value.lessonTotalNote == item.value.selectedStudentNoteNum + item.value.selectedTeacherNoteNum ) {
                            lessonNames.append(item.value.lessonName).append(",")
                        } else {
                            for(student in item.value.selectedStudentNotes) {
                                noteIds.append(student.note.id).append(",")
                            }
                        }
                    }
                }
                if(lessonNames.isNotEmpty()) lessonNames.delete(lessonNames.length -1, lessonNames.length)
                if(noteIds.isNotEmpty()) noteIds.delete(noteIds.length -1, noteIds.length)
                BDTracker.onEvent("click_button", JSONObject()
                    .put("page_name", "note_list")
                    .put("button_type","multiple_delete")
                    .put("lesson_name_list", lessonNames.toString())
                    .put("note_id_list", noteIds.toString())
                )
                getNoteListViewModel().deleteCollection(if(isFiltrate(filtrateInfo)) filtrateInfo else null)
                updateNoteList()
            },
            callBack = {
                findViewById<View>(R.id.no_click_area).visibility = View.GONE
            },
            hasTips = LessonNoteManager.selectedTeacherNoteNum()>0
        )
        // The dialog is anchored to the list container, and the touch-blocking area is shown right
        // after the dialog is shown.
        deleteDialogView.showAtLocation(findViewById<FrameLayout>(R.id.list_container), Gravity.BOTTOM, 0, 0)
        findViewById<View>(R.id.no_click_area).visibility = View.VISIBLE

    }


    /**
     * True when any of the four filter fields is non-null. The callbacks here store null instead
     * of an empty list, so a field that is set means a real filter.
     */
    private fun isFiltrate(filtrateInfo: FiltrateInfo): Boolean {
        if(filtrateInfo.courseIds == null
            && filtrateInfo.planIds == null
            && filtrateInfo.source == null
            && filtrateInfo.tagIds == null) return false
        return true
    }

    /**
     * Refreshes the list and the tags on every resume, so changes made on other pages show up.
     * After a return from a note's detail page, it posts the index of
     * LessonNoteManager.currentNoteId in noteList. The scrollPosition observer then places that
     * row about two rows below the top.
     */
    override fun onResume() {
        super.onResume()
        getNoteListViewModel().updateListInfo()
        getNoteListViewModel().updateTagInfo()
        if(needInit == NeedInit.Detail) {
            for(item in noteList) {
                if(item is NoteCollectionItem && LessonNoteManager.currentNoteId!=null && item.note.id == LessonNoteManager.currentNoteId) {
                    getNoteListViewModel().scrollPosition.postValue(noteList.indexOf(item))
                    break
                }
            }
            needInit = NeedInit.NotFirst
        }
    }

    /**
     * Releases LessonNoteManager's shared state before the base class tears the activity down, so
     * the next list screen starts from fresh state.
     */
    override fun onDestroy() {
        LessonNoteManager.release()
        super.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only NOTE_LIST_TO_LESSON_CODE is handled, and only if onReview recorded a note. That note is
        // handed back so the list can be restored around it.
        if (requestCode == NOTE_LIST_TO_LESSON_CODE && noteItemBeforeToLesson!=null) {
            getNoteListViewModel().backFromLesson(noteItemBeforeToLesson!!, filtrateInfo)
        }
    }

    /**
     * Cancels the shared arrow animations when the window is detached, before the base class
     * handles the detach.
     */
    override fun onDetachedFromWindow() {
        enter?.cancel()
        out?.cancel()
        super.onDetachedFromWindow()
    }
}
