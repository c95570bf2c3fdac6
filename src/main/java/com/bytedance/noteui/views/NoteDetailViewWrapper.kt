package com.bytedance.noteui.views

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.noteui.INoteDetailAction
import com.bytedance.noteui.INoteDetailModelAction
import com.bytedance.noteui.NoteDetailEnterFrom
import com.bytedance.noteui.NoteDetailFragment
import com.bytedance.noteui.R
import com.bytedance.noteui.adapter.NoteDetailPagerAdapter
import com.bytedance.noteui.animator.TransOrientation
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.guix.widgets.touchtileimageview.CatchExceptionViewPager
import com.bytedance.pony.guix.widgets.touchtileimageview.FixScrollJumpViewPager
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper
import com.bytedance.pony.xspace.network.rpc.student.NoteTag

/**
 * Hosts a swipeable pager of note collections with a tag strip, title bars and action bars, and
 * passes every user action to the INoteDetailModelAction set in initCallback. Calls must run in
 * order: initCallback, then initView (which sets mActivity and builds the pager), then bindData,
 * because bindData reaches onScreenOriChange, which reads the lateinit mActivity.
 */
class NoteDetailViewWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Set only in initView; its fragment manager backs the pager adapter and it is the target of the
   * full-screen and status-bar calls.
   */
  private lateinit var mActivity: FragmentActivity
  private var noteDetailViewModelAction: INoteDetailModelAction? = null
  /**
   * Total number of collections shown next to mOffset in both title bars; onDeleteCollection
   * lowers it by one on every call, including the single-item case.
   */
  private var mTotalCollectionNum: Long = 0
  /**
   * Kept in step with page moves: setPrimaryItem adds the index delta, so with offset 5 at index
   * 2, moving to index 4 gives offset 7.
   */
  private var mOffset: Int = 0

  // 当前展示的集合
  private var mCurrentNoteCollection: LessonTipsCollectionWrapper? = null

  // 集合列表
  private var mNoteList: MutableList<LessonTipsCollectionWrapper> = mutableListOf()
  /**
   * -1 means no page is bound yet; updateSingleNoteCollection only refreshes the current
   * collection when this is a valid index into mNoteList.
   */
  private var mCurrentIndex: Int = -1
  /**
   * Page index given to bindData; setPrimaryItem marks the fragment at this position as current
   * even before any swipe.
   */
  private var mEnterIndex = -1
  /**
   * Wrappers for every known tag; their isSelected flags are rewritten for each collection shown,
   * and the tag manager reads this same list.
   */
  private var mTotalTagList = mutableListOf<NoteTagWrapper>()

  // 编辑标签
  private var tagManagerView: TagManagerView? = null

  //停留时间任务，用于处理下标变更的发送埋点任务
  private val mTimerCalculator = StayTimeCalculator()
  /**
   * Start mark for the stay_time values in events; it is reset whenever the current page changes.
   */
  private var mStartTime: Long = 0


  /**
   * Selected tags of the current collection, holding the same wrapper objects as mTotalTagList
   * when filled by updateSingleNoteCollection.
   */
  private val mNoteTagList = mutableListOf<NoteTagWrapper>()
  //删除时的切换动画方向
  private var mDeleteTransOri = TransOrientation.UN_KNOW

  /**
   * LESSON_IN turns off the orientation buttons in both action bars and the load-more calls on
   * edge pages.
   */
  private var mEnterFrom: NoteDetailEnterFrom = NoteDetailEnterFrom.LESSON_IN

  /**
   * Its ordinal is handed to the tag strip, so the enum order must match what TagListView expects.
   */
  private var mCurrentScreenOri: ScreenOrientation = ScreenOrientation.LANDSCAPE

  private var noteDetailAction: INoteDetailAction? = null

  /**
   * Cleared by the first bindData that has a non-empty list; nothing sets it back to true, so
   * after that every delayed placeholder check does nothing.
   */
  private var mPlaceHolderVisible: Boolean = true

  init {
    // Inflated with attachToRoot true, so every findViewById below searches this layout.
    LayoutInflater.from(context).inflate(R.layout.noteui_view_note_detail, this, true)
    mTimerCalculator.start()
    mStartTime = mTimerCalculator.getStartTime()
  }

  //初始化点击回调
  fun initCallback(modelCallback: INoteDetailModelAction) {
    this.noteDetailViewModelAction = modelCallback
    // Built once and read by getItem at fragment creation, so fragments created before this call
    // get no action handler.
    noteDetailAction = object : INoteDetailAction {
      // Fades the tag strip and the current orientation's title and action bars to hidden or fully
      // shown over 120 ms; the orientation comes from the resource configuration, not from
      // mCurrentScreenOri.
      override fun pureMode(isPure: Boolean) {
        if (isPure) {
          findViewById<TagListView>(R.id.tag_list).animate().alpha(0f).setDuration(120).start()
          if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
            findViewById<TitleBarView>(R.id.port_title).animate().alpha(0f).setDuration(120).start()
            findViewById<NoteActionView>(R.id.port_action_view).animate().alpha(0f).setDuration(120).start()
            findViewById<View>(R.id.port_line_top).animate().alpha(0f).setDuration(120).start()
          } else {
            findViewById<TitleBarView>(R.id.land_title).animate().alpha(0f).setDuration(120).start()
            findViewById<NoteActionView>(R.id.land_action_view).animate().alpha(0f).setDuration(120).start()
          }
        } else {
          findViewById<TagListView>(R.id.tag_list).animate().alpha(1f).setDuration(120).start()
          if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
            findViewById<TitleBarView>(R.id.port_title).animate().alpha(1f).setDuration(120).start()
            findViewById<NoteActionView>(R.id.port_action_view).animate().alpha(1f).setDuration(120).start()
            findViewById<View>(R.id.port_line_top).animate().alpha(1f).setDuration(120).start()
          } else {
            findViewById<TitleBarView>(R.id.land_title).animate().alpha(1f).setDuration(120).start()
            findViewById<NoteActionView>(R.id.land_action_view).animate().alpha(1f).setDuration(120).start()
          }
        }
      }

      override fun onEvent(params: Map<String, Any>) {
        // Fragment events go out with false as the first argument, while tag-manager events use
        // true.
        noteDetailViewModelAction?.onEvent(false, params)
      }
    }
  }

  //初始化
  fun initView(activity: FragmentActivity, enterFrom: NoteDetailEnterFrom = NoteDetailEnterFrom.LESSON_IN) {
    mEnterFrom = enterFrom
    //延长加载的时间，用来是否超过500毫秒进行占位图的展示控制
    postDelayed({
      if (mPlaceHolderVisible) {
        findViewById<View>(R.id.placeholder).visible()
      }
    }, 500L)

    mActivity = activity

    // One tag manager per initView; the strip's edit click binds it to mTotalTagList and the
    // listener below before showing it.
    tagManagerView = TagManagerView(context)
    val tagManageListener = object : ITagManager {
      override fun onDeleteTag(note: NoteTagWrapper) {
        noteDetailViewModelAction?.onEvent(true, hashMapOf("button_type" to "delete_tag","original_tag" to note.content))
        noteDetailViewModelAction?.onDeleteTag(note.tag.tagId)
      }

      override fun onModifyTag(note: NoteTagWrapper, newContent: String) {
        // With no current collection the id falls back to 0.
        noteDetailViewModelAction?.onModifyTag(mCurrentNoteCollection?.noteCollection?.id ?: 0,
          note.tag.tagId, newContent)
        noteDetailViewModelAction?.onEvent(true, hashMapOf("button_type" to "revise_tag","original_tag" to note.content,"current_tag" to newContent))
      }

      override fun addTag() {
        // The check is "more than nine", so a tenth tag can still be added before the toast blocks
        // further ones.
        if (mTotalTagList.size > 9) {
          PonyToast.showToast("标签数量已到达上限")
          return
        }
        // The tag only reaches the model here; the local lists change later, when onAddTag is
        // called with the created NoteTag.
        showTagKeyBoard(
          context, "",
          { currentTag ->
            noteDetailViewModelAction?.onAddTag(currentTag)
            noteDetailViewModelAction?.onEvent(true, hashMapOf("button_type" to "add_tag","current_tag" to currentTag))
          }, {})
      }

      // Selecting adds the wrapper and re-sorts by tagId; deselecting removes it. The strip is
      // then redrawn, and a copy of the collection with the new tagIds replaces the mNoteList
      // entry, so paging back to it shows the same tags. The full id list is then sent to the
      // model.
      override fun onSelect(flag: Boolean, note: NoteTagWrapper) {
        if (flag) {
          note.isSelected = flag
          mNoteTagList.add(note)
          if (mNoteTagList.size > 1) {
            mNoteTagList.sortBy { it.tag.tagId }
          }
        } else {
          mNoteTagList.remove(note)
        }
        findViewById<TagListView>(R.id.tag_list).updateTagList(mNoteTagList)
        mCurrentNoteCollection?.noteCollection?.let {
          //更新本地的标签内容
          mNoteList[mCurrentIndex] = LessonTipsCollectionWrapper(
            it.copy(tagIds = mNoteTagList.map { it.tag.tagId }),
            mCurrentNoteCollection?.bean
          )
        }
        noteDetailViewModelAction?.onSelectTag(mCurrentNoteCollection?.noteCollection?.id
          ?: 0, mNoteTagList.map { it.tag.tagId })

      }
    }
    // The edit click sends the event first and then shows the manager; bindData's result is unused
    // and show() runs whatever it returns.
    findViewById<TagListView>(R.id.tag_list).initView {
      noteDetailViewModelAction?.onEvent(true, hashMapOf("button_type" to "edit_tag"))
      tagManagerView?.bindData(this@NoteDetailViewWrapper, mTotalTagList, tagManageListener).let {
        tagManagerView?.show()
      }
    }
    findViewById<TagListView>(R.id.tag_list).updateOrientation(mCurrentScreenOri.ordinal)
    // Runs after mActivity is set, because the adapter takes its fragment manager.
    initViewPager()
  }

  //绑定展示数据
  fun bindData(
    noteList: MutableList<LessonTipsCollectionWrapper>,
    totalTagList: List<NoteTag>,
    index: Int,
    offset: Int,
    totalCollectionNum: Long
  ) {
    // The same index seeds both the current and the entry position, so the first setPrimaryItem at
    // that position marks its fragment current without counting as a page change.
    mCurrentIndex = index
    this.mEnterIndex = index
    this.mOffset = offset
    this.mTotalCollectionNum = totalCollectionNum
    // The caller's list is kept by reference, not copied; the deletes and tag updates here change
    // that same list.
    this.mNoteList = noteList
    mTotalTagList = totalTagList.map { NoteTagWrapper(it) }.toMutableList()
    // Runs before the empty check so that, even with no collections, the title bars are bound and
    // onScreenOriChange applies the starting orientation.
    updateSingleNoteCollection(true)
    if (noteList.isEmpty()) {
      findViewById<View>(R.id.placeholder).visible()
    } else {
      mPlaceHolderVisible = false
      findViewById<View>(R.id.placeholder).gone()
      // notifyDataSetChanged is needed before setCurrentItem so the adapter's count covers
      // mCurrentIndex.
      findViewById<CatchExceptionViewPager>(R.id.noteDetailViewPager).adapter?.notifyDataSetChanged()
      findViewById<CatchExceptionViewPager>(R.id.noteDetailViewPager).setCurrentItem(mCurrentIndex)
    }
  }

  //初始化ViewPager
  private fun initViewPager() {
    findViewById<CatchExceptionViewPager>(R.id.noteDetailViewPager).let {
      // Count and pages come straight from mNoteList, so any change to the list needs
      // notifyDataSetChanged.
      it.adapter = object : NoteDetailPagerAdapter(mActivity.supportFragmentManager) {
        override fun getCount(): Int {
          return mNoteList.size
        }

        override fun getItem(position: Int): Fragment {
          return NoteDetailFragment().apply {
            imageUrl = mNoteList[position].bean?.url
            isPersonal = mNoteList[position].noteCollection.collectionType == CollectionType.Personal
            // The delete direction goes only to the page at the current index, and is then cleared
            // after any page is created, so it applies to one fragment.
            if (position == mCurrentIndex && mDeleteTransOri != TransOrientation.UN_KNOW) {
              deleteAnimOri = mDeleteTransOri
            }
            mDeleteTransOri = TransOrientation.UN_KNOW
            noteDetailAction = this@NoteDetailViewWrapper.noteDetailAction
          }
        }

        override fun getItemPosition(`object`: Any): Int {
          // POSITION_NONE：数据变化时重建页面
          return -2
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
          super.setPrimaryItem(container, position, obj)
          //进入时对应的页面也要标记为当前页
          if (mEnterIndex == position) {
            (obj as? NoteDetailFragment)?.isCurrentFragment = true
          }
          // A primary item at a new position is the real place where the current index, offset,
          // timer start and bound collection move forward; the model then gets the new position.
          if (position != mCurrentIndex) {
            (obj as? NoteDetailFragment)?.isCurrentFragment = true
            mOffset += position - mCurrentIndex
            mCurrentIndex = position
            mStartTime = mTimerCalculator.getStartTime()
            updateSingleNoteCollection(false)
            noteDetailViewModelAction?.onCurrentNoteChange(position)
          }
        }
      }.apply {
        // closeOffsetScreen is called on the adapter right after it is built and before it is
        // attached to the pager.
        closeOffsetScreen()
      }
      it.addOnPageChangeListener(object : FixScrollJumpViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {

          // Moving to a higher index sends "slide_right_from_enlarge_note" and moving lower sends
          // "slide_left_from_enlarge_note", each with the time spent on the page just left.
          if (mCurrentIndex != position) {
            val toLeftScroll = position - mCurrentIndex > 0
            val stayTime = mTimerCalculator.getStayTime(mStartTime)
            if (toLeftScroll) {
              noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "slide_right_from_enlarge_note", "stay_time" to stayTime.toString()))
            } else {
              noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "slide_left_from_enlarge_note", "stay_time" to stayTime.toString()))
            }
            //按需加载，当前为最后一个集合或者第一个集合开始加载
            if (mEnterFrom == NoteDetailEnterFrom.LESSON_OUT && (position == this@NoteDetailViewWrapper.mNoteList.size - 1 || position == 0)) {
              //延长加载的时间，用来是否超过500毫秒进行占位图的展示控制
              postDelayed({
                if (mPlaceHolderVisible) {
                  findViewById<View>(R.id.placeholder).visible()
                }
              }, 500L)
              // true asks for collections after the last page and false for ones before the first;
              // a one-item list at position 0 asks with true.
              noteDetailViewModelAction?.onLoadMore(position == this@NoteDetailViewWrapper.mNoteList.size - 1)
            }
          }
        }
      })
    }
  }

  //更新当前单个的集合信息
  private fun updateSingleNoteCollection(isEnter: Boolean) {
    // For an index outside the list (for example -1, or equal to the size after the last item is
    // deleted), the previous collection and tag selection stay in place.
    if (mCurrentIndex >= 0 && mNoteList.size > mCurrentIndex) {
      mCurrentNoteCollection = mNoteList[mCurrentIndex]
      mNoteTagList.clear()
      // isSelected is rewritten on the shared wrappers, so the tag manager shows this collection's
      // selection once refreshed.
      mTotalTagList.forEach {
        if (mCurrentNoteCollection?.noteCollection?.tagIds?.contains(it.tag.tagId) == true) {
          it.isSelected = true
          mNoteTagList.add(it)
        } else {
          it.isSelected = false
        }
      }
      findViewById<TagListView>(R.id.tag_list).updateTagList(mNoteTagList)
      tagManagerView?.refresh(mTotalTagList)
    }
    // Both the landscape and portrait bars are always bound; onScreenOriChange only decides which
    // set is visible.
    findViewById<TitleBarView>(R.id.land_title).bindData(mCurrentNoteCollection?.bean?.title, mOffset, mTotalCollectionNum) {
      noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "return_silk_bag_area","stay_time" to mTimerCalculator.getStayTime(mStartTime)))
      noteDetailViewModelAction?.onFinish(mCurrentIndex)
    }
    mCurrentNoteCollection?.let {noteCollectionWrapper->
      findViewById<NoteActionView>(R.id.land_action_view).bindData(noteCollectionWrapper,
        {
          // The id is read when the button is tapped, not when it is bound, so it follows the
          // current collection.
          noteDetailViewModelAction?.onDeleteCollection(mCurrentNoteCollection?.noteCollection?.id ?: 0) },
        {
          noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "go_to_original_position_not_detail","stay_time" to mTimerCalculator.getStayTime(mStartTime)))
          noteDetailViewModelAction?.onReview(mCurrentIndex) },
        {
          noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "download_note"))
        },
        if (mEnterFrom == NoteDetailEnterFrom.LESSON_IN) null else {
          {
            this@NoteDetailViewWrapper.findActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "turn_vertical"))
          }
        }
      )
    }
    findViewById<TitleBarView>(R.id.port_title).bindData(mCurrentNoteCollection?.bean?.title, mOffset, mTotalCollectionNum) {
      noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "return_silk_bag_area","stay_time" to mTimerCalculator.getStayTime(mStartTime)))
      noteDetailViewModelAction?.onFinish(mCurrentIndex)
    }
    mCurrentNoteCollection?.let {noteCollectionWrapper->
      findViewById<NoteActionView>(R.id.port_action_view).bindData(noteCollectionWrapper,
        {
          noteDetailViewModelAction?.onDeleteCollection(mCurrentNoteCollection?.noteCollection?.id ?: 0) },
        {
          noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "go_to_original_position_not_detail","stay_time" to mTimerCalculator.getStayTime(mStartTime)))
          noteDetailViewModelAction?.onReview(mCurrentIndex) },
        {
          noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "download_note"))
        },
        if (mEnterFrom != NoteDetailEnterFrom.LESSON_IN) {
          {
            this@NoteDetailViewWrapper.findActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "turn_horizontal"))
          }
        } else null
      )
    }
    // Only the entry binding applies orientation; later page changes keep whatever was set.
    if (isEnter) {
      onScreenOriChange(mCurrentScreenOri)
      // 一开始需要更新当前屏幕方向
    }
  }

  /**
   * 执行删除操作
   */
  fun onDeleteCollection() {
    mTotalCollectionNum -= 1
    // With one or no collection left, the screen closes through onFinish instead of removing the
    // item.
    if (mNoteList.size <= 1) {//只有单张图了直接返回列表吧
      noteDetailViewModelAction?.onEvent(false, hashMapOf("button_type" to "return_silk_bag_area","stay_time" to mTimerCalculator.getStayTime(mStartTime)))
      noteDetailViewModelAction?.onFinish(mCurrentIndex)
      return
    }
    // Example with three items: deleting index 1 leaves the index at 1, which now shows the former
    // third item with a right-to-left animation; deleting index 2 removes the last item with a
    // left-to-right animation.
    if (mCurrentIndex < mNoteList.size - 1) {//非最后一个集合使用RIGHT_TO_LEFT的退出动画
      mDeleteTransOri = TransOrientation.RIGHT_TO_LEFT
      mNoteList.removeAt(mCurrentIndex)
      findViewById<CatchExceptionViewPager>(R.id.noteDetailViewPager).adapter?.notifyDataSetChanged()
      updateSingleNoteCollection(false)
    } else if (mCurrentIndex == mNoteList.size - 1) {
      mDeleteTransOri = TransOrientation.LEFT_TO_RIGHT
      mNoteList.removeAt(mCurrentIndex)
      findViewById<CatchExceptionViewPager>(R.id.noteDetailViewPager).adapter?.notifyDataSetChanged()
      updateSingleNoteCollection(false)
    }
  }

  /**
   * The new tag is added to the full list and selected on the current collection at once, without
   * sorting; the mNoteList entry and the model's selection are updated to match.
   */
  fun onAddTag(tag: NoteTag) {
    val noteTagWrapper = NoteTagWrapper(tag, isSelected = true)
    mTotalTagList.add(noteTagWrapper)
    tagManagerView?.refresh(mTotalTagList)
    mNoteTagList.add(noteTagWrapper)
    findViewById<TagListView>(R.id.tag_list).updateTagList(mNoteTagList)
    val noteTagId = mNoteTagList.map { it.tag.tagId }
    mCurrentNoteCollection?.noteCollection?.let {
      mNoteList[mCurrentIndex] = LessonTipsCollectionWrapper(it.copy(tagIds = noteTagId), mCurrentNoteCollection?.bean)
      noteDetailViewModelAction?.onSelectTag(it.id, noteTagId)
    }
  }

  /**
   * An unknown id removes nothing, but the views are still refreshed and the current selection is
   * sent again.
   */
  fun onDeleteTag(tagId: Long) {
    val totalNoteTag = mTotalTagList.find {
      it.tag.tagId == tagId
    }
    totalNoteTag?.let {
      mTotalTagList.remove(it)
    }
    tagManagerView?.refresh(mTotalTagList)
    val noteTag = mNoteTagList.find {
      it.tag.tagId == tagId
    }
    noteTag?.let {
      mNoteTagList.remove(it)
    }
    findViewById<TagListView>(R.id.tag_list).updateTagList(mNoteTagList)
    val noteTagIds = mNoteTagList.map { it.tag.tagId }
    mCurrentNoteCollection?.noteCollection?.let {
      mNoteList[mCurrentIndex] = LessonTipsCollectionWrapper(it.copy(tagIds = noteTagIds), mCurrentNoteCollection?.bean)
      noteDetailViewModelAction?.onSelectTag(it.id, noteTagIds)
    }
  }

  /**
   * The wrappers are edited in place; the tag strip is redrawn once for each selected match.
   */
  fun onModifyTag(tagId: Long, newContent: String) {
    mTotalTagList.find { tagId == it.tag.tagId }?.content = newContent
    mNoteTagList.forEach {
      if (tagId == it.tag.tagId) {
        it.content = newContent
        findViewById<TagListView>(R.id.tag_list).updateTagList(mNoteTagList)
      }
    }
    tagManagerView?.refresh(mTotalTagList)
  }

  //屏幕方向改变
  fun onScreenOriChange(orientation: ScreenOrientation) {
    mCurrentScreenOri = orientation
    // Landscape shows the landscape bars, resizes an open tag manager to screen height by 326 dp
    // and enters full screen; portrait leaves full screen, sets a light status bar and shows the
    // portrait bars and top line.
    if (mCurrentScreenOri == ScreenOrientation.LANDSCAPE) {
      findViewById<TitleBarView>(R.id.land_title).visible()
      findViewById<NoteActionView>(R.id.land_action_view).visible()

      findViewById<TitleBarView>(R.id.port_title).gone()
      findViewById<View>(R.id.port_line_top).gone()
      findViewById<NoteActionView>(R.id.port_action_view).gone()
      tagManagerView?.let {
        if (it.isShowing) {
          it.update(UiUtil.getScreenHeight(context), UiUtil.dp2px(326F))
        }
      }
      ImmersedStatusBarUtils.enterFullScreen(mActivity)
    } else {
      ImmersedStatusBarUtils.exitFullScreen(mActivity)
      ImmersedStatusBarUtils.setStatusBarLightMode(mActivity)
      findViewById<TitleBarView>(R.id.land_title).gone()
      findViewById<NoteActionView>(R.id.land_action_view).gone()

      findViewById<TitleBarView>(R.id.port_title).visible()
      findViewById<View>(R.id.port_line_top).visible()
      findViewById<NoteActionView>(R.id.port_action_view).visible()
    }
    findViewById<TagListView>(R.id.tag_list).updateOrientation(orientation.ordinal)
  }
}
