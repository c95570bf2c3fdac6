/*
 * Shows a screenshot in a pop view, lets the user choose or create note tags, and saves a personal
 * note with the chosen tags. Construction inflates the layout, sizes the content box, starts the
 * entry animation, clears the shared tag selection and fills a horizontal tag list ending in an
 * add-tag item. bindData must then supply the screenshot, the note button and the dismiss
 * callback, and it starts the stay timer that both button paths read. Saving runs in a coroutine
 * and returns to the view's queue through post, where it either animates toward the note button or
 * shows a toast and removes the view. Two flags block the close button and a second save while a
 * save is in flight.
 */
package com.bytedance.edu.pony.lesson.playerv2.views.notepop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.card.AddNoteAnimator
import com.bytedance.edu.pony.lesson.common.card.ICardView
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

import java.io.File

import kotlinx.android.synthetic.main.playerv2_notes_view_tag_page.view.*
import kotlinx.coroutines.launch

/**
 * Implements ICardView by exposing note_content as the card view, which AddNoteAnimator receives
 * this view with after a save.
 */
class AddNotePopView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ICardView {

    private var mAnim: AnimSet? = null

    private var onDismissCallback: () -> Unit = {}

    /**
     * Set in bindData; the close and save paths measure stay time from it, so it stays 0 if
     * bindData was never called.
     */
    private var mStartTime = 0L // 页面打开时间戳

    private val mTimerCalculator = StayTimeCalculator()

    /**
     * Built from NoteCardsDataManager at construction; tags created in this view are appended with
     * isSelected set to true.
     */
    private var tags = mutableListOf<NoteTagWrapper>()

    private val adapter = MultiTypeAdapter()

    // bindData 传入的参数
    private var reportTimeAdjustLocal : Boolean = false
    private var noteButtonLocal : View? = null
    private var screenShotPathLocal : String? = null
    private var screenShotBitmapLocal : Bitmap? = null

    //按钮是否可点击
    private var closeBtnIsActive : Boolean = true
    private var saveBtnIsActive  : Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.playerv2_notes_view_tag_page, this)
        // Height is screen height minus 40dp and width is height * 464 / 335 with integer
        // division, e.g. 1080px screen and 120px for 40dp gives 960 high and 1329 wide.
        note_content.setWidthAndHeight(this.getNoteContentWidth(), this.getNoteContentHeight())
        // The 20dp top and bottom margins match the 40dp taken off the height in
        // getNoteContentHeight.
        note_content.margin(0, UiUtil.dp2px(20F), 0, UiUtil.dp2px(20F))
        // start animator
        mAnim = animSet {
            // 遮罩渐显
            anim {
                values = floatArrayOf(0f, 1f)
                interpolator = LinearInterpolator()
                action { setBackgroundAlpha(it as Float, this@AddNotePopView) }
                duration = 100
            }.with(
                // 内容缩放
                anim {
                    values = floatArrayOf(0.8f, 1f)
                    // Frames whose value is NaN are skipped so the scale is never set to NaN.
                    action = {
                        val dimension = it as Float
                        if (!dimension.isNaN()) {
                            note_content.scaleX = dimension
                            note_content.scaleY = dimension
                        }
                    }
                    duration = 300
                    // The first control point has y 1.3, above 1, so the scale overshoots past 1
                    // before settling back to 1.
                    interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1.0f)
                }).with( // 内容渐显
                anim {
                    values = floatArrayOf(0f, 1f)
                    interpolator = LinearInterpolator()
                    action {
                        // The content and close button are made visible on the first animation
                        // frame, before their alpha is set.
                        if (note_content.isVisible.not()) {
                            note_content.isVisible = true
                        }
                        note_content.alpha = it as Float
                    }
                    duration = 100
                }).with(
                // 显示关闭按钮
                anim {
                    duration = 100
                    values = floatArrayOf(0f, 1f)
                    interpolator = LinearInterpolator()
                    action {
                        if (close_pop_btn.isVisible.not()) {
                            close_pop_btn.isVisible = true
                        }
                        close_pop_btn.alpha = it as Float
                    }
                })
        }
        mAnim?.start()
        //getAllTags
        chooseTagId.clear()
        // Wraps the values of the tag map; getTagTextById later looks tags up in the same map by
        // ID.
        tags = NoteCardsDataManager.getNoteTags().map { NoteTagWrapper(it.value) }.toMutableList()
        initView()
        // Must follow initView, because the adapter's binders are registered there.
        getCurrentNoteTag()
        initClickListener()
    }

    /**
     * Call once after construction; the save path reads the fields stored here, and the stay timer
     * starts here.
     */
    fun bindData(
            reportTimeAdjust: Boolean,
            screenShotPath: String?,
            screenShotBitmap: Bitmap?,
            noteButton: View?,
            isSystemScreenShot : Boolean,//系统截屏进入为true
            dismissCallback: () -> Unit) {
        // 打开页面
        mTimerCalculator.start()
        mStartTime = mTimerCalculator.getStartTime()
        // A path is loaded through ImageLoadUtil and a bitmap is set directly; when both are
        // given, both calls are made.
        this.setContentImgByPathOrBitmap(screenShotPath,screenShotBitmap)
        onDismissCallback = dismissCallback
        reportTimeAdjustLocal = reportTimeAdjust
        noteButtonLocal = noteButton
        screenShotPathLocal = screenShotPath
        screenShotBitmapLocal = screenShotBitmap
        this.initEnterTracker(isSystemScreenShot)
    }

    //初始化 trakcer
    private fun initEnterTracker(isSystemScreenShot : Boolean) {
        // enter_from is "screenshot" for system screenshots, otherwise "click_save_note".
        val params = hashMapOf(
                "page_name" to "take_note_window",
                "enter_from" to if(isSystemScreenShot) "screenshot" else "click_save_note",
        )
        GLessonContext.tracker.onEvent("enter_page", params)
    }


    private fun initView() {
        rv_note_tag.initRecyclerView {
            withLinearLayout {
                orientation = LinearLayout.HORIZONTAL
            }

            withAdapter {
                adapter.apply {
                    //已有标签的展示
                    register(NoteTagWrapper::class.java, NoteTagItemBinder {
                        adapter.notifyDataSetChanged()
                    }) //新增标签的展示
                    // On a successful add, the new tag ID is selected, the tag is appended, and
                    // the list scrolls to index tags.size, where the add item now sits.
                    register(BindClass::class.java, NoteAddTagBtnBinder({
                        chooseTagId.add(it.tagId)
                        dealLastTag(it)
                        rv_note_tag.smoothScrollToPosition(tags.size)
                    }, {
                        PonyToast.showToast("标签新增失败！")
                    }))
                }
            }
        }
    }

    private fun getCurrentNoteTag() {
        val items = mutableListOf<Any>()
        items.addAll(tags)
        // At 10 or more tags in the data manager, the add item is built with false, otherwise with
        // true; the count comes from the manager, not from the local list.
        if (NoteCardsDataManager.getNoteTags().size >= 10) {
            items.add(BindClass(false))
        }else{
            items.add(BindClass(true))
        }
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    // 新增标签后刷新列表
    private fun dealLastTag(tag: NoteTag) {
        //追加
        tags.add(NoteTagWrapper(tag, isSelected = true))
        // Rebuilds the items the same way as getCurrentNoteTag, now including the appended tag.
        val items = mutableListOf<Any>()
        items.addAll(tags)
        if (NoteCardsDataManager.getNoteTags().size >= 10) {
            items.add(BindClass(false))
        }else{
            items.add(BindClass(true))
        }
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }


    private fun initClickListener() {
        this.note_save_btn.onClick {
            this.saveNoteBySync()
        }
        // 关闭按钮的处理
        this.close_pop_btn.onClick {
                // Locks on the class object, so every instance shares this lock with
                // saveNoteBySync; closing is ignored while a save is pending.
                synchronized(AddNotePopView::class.java){
                    if(closeBtnIsActive){
                        mAnim?.cancel()
                        // getStayTime receives the start stamp from bindData and the result is
                        // sent as stay_time.
                        val stayTime = (mTimerCalculator.getStayTime(mStartTime))
                        initAddNoteTracker(false,stayTime)
                        this.removePopView()
                    }
                }
        }
    }

    private fun initAddNoteTracker(isSave: Boolean, stayTime: Long) {
        val params = hashMapOf(
                "page_name" to "take_note_window"
        )
        if (isSave) {
            params["button_type"] = "save"
            // Comma-joined contents of the selected tags, from getTagTextById.
            params["tag_text"] = getTagTextById()
        } else {
            params["button_type"] = "cancel"
        }
        params["stay_time"] = stayTime.toString()
        GLessonContext.tracker.onEvent("click_button", params)
    }
    // 同步代码块
    private fun saveNoteBySync() {
        synchronized(AddNotePopView::class.java){
            // A save already in flight makes further taps do nothing until the posted block resets
            // the flags.
            if(!saveBtnIsActive){
                closeBtnIsActive = false
                saveBtnIsActive = true
                (this.getLifecycleScope())?.launch {
                    try {
                        // If mainElementData is null, the !! throws, and the catch block reports a
                        // failed save.
                        GLessonContext.vm?.noteManage?.addPersonalNote(true,GLessonContext.mainElementData!!,
                                this@AddNotePopView.reportTimeAdjustLocal,getTagIdListBySet(),this@AddNotePopView.screenShotBitmapLocal,this@AddNotePopView.screenShotPathLocal)
                        // Posting moves the flag reset, tracking and view changes onto the view's
                        // message queue.
                        this@AddNotePopView.post{
                            this@AddNotePopView.closeBtnIsActive = true
                            this@AddNotePopView.saveBtnIsActive  = false
                            val stayTime = (mTimerCalculator.getStayTime(mStartTime))
                            initAddNoteTracker(true,stayTime)
                            // With a visible note button, the close button is hidden and
                            // AddNoteAnimator runs in the parent with the dismiss callback;
                            // otherwise a toast is shown and the view removes itself.
                            if((noteButtonLocal!=null && noteButtonLocal!!.visibility == View.VISIBLE)){
                                close_pop_btn.visibility = View.GONE
                                this@AddNotePopView.parent?.let {
                                    if(it is ViewGroup) {
                                        AddNoteAnimator(this@AddNotePopView, it, noteButtonLocal, onDismissCallback).start()
                                    }
                                }
                            }else{ // 系统小挂件笔记
                                PonyToast.showToast(UiUtil.getString(this@AddNotePopView.context,R.string.note_save_ok_tip))
                                this@AddNotePopView.removePopView()
                            }
                        }
                    } catch (e: Exception) {
                        // On failure the flags are reset and the view stays open, so the user can
                        // close it or try again.
                        this@AddNotePopView.post{
                            this@AddNotePopView.closeBtnIsActive = true
                            this@AddNotePopView.saveBtnIsActive  = false
                            PonyToast.showToast(UiUtil.getString(this@AddNotePopView.context,R.string.note_save_fail_tip))
                        }
                    }
                }
            }
        }
    }

    // 从父布局移除并回调
    private fun removePopView() {
        // The parent is cast to ViewGroup before the view removes itself.
        this.parent?.let {
            (it as ViewGroup).removeView(this)
        }
        // Runs even when the view has no parent.
        onDismissCallback()
    }

    /**
     * mutableSetOf keeps insertion order, so the IDs come out in the order they were chosen.
     */
    private fun getTagIdListBySet(): List<Long> {
        val tagIdList = mutableListOf<Long>()
        for (item in chooseTagId) {
            tagIdList.add(item)
        }
        return tagIdList
    }


    /**
     * IDs 3 and 7 with contents "A" and "B" give "A,B"; an ID missing from the map adds "null"; no
     * selection gives "".
     */
    private fun getTagTextById(): String {
        val builder = StringBuilder()
        val noteTags = NoteCardsDataManager.getNoteTags()
        for (item in chooseTagId) {
            builder.append("${noteTags[item]?.content},")
        }
        if (builder.isEmpty()) {
            return ""
        } else {
            return builder.substring(0, builder.length - 1)
        }
    }

    // 自定义点击交互的处理
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consumes every touch so views under the pop view get none.
        return true
    }

    // 获取 iCard在屏幕上显示的典型 View
    override val cardView: View get() {
        return note_content
    }

    override fun onDetachedFromWindow() {
        // Cancelling on detach keeps the animator from updating a removed view.
        mAnim?.cancel()
        super.onDetachedFromWindow()
    }


    // 通过路径或 Bitmap 设置截图
    private fun setContentImgByPathOrBitmap(screenShotPath : String?,noteBitMap : Bitmap?){
        screenShotPath?.let{
            ImageLoadUtil.loadUriImage(this.iv_notepop, Uri.fromFile(File(it)))
        }
        noteBitMap?.let {
            iv_notepop.setImageBitmap(it)
        }
    }


    //获取内容高度
    private fun getNoteContentHeight(): Int {
        return UiUtil.getScreenHeight(this.context) - UiUtil.dp2px(40F)
    }

    //获取内容宽度
    private fun getNoteContentWidth(): Int {
        return getNoteContentHeight() * widthWeight / heightWeight
    }


    companion object {
        /**
         * Width-to-height ratio of the content box, used by getNoteContentWidth.
         */
        const val widthWeight = 464
        const val heightWeight = 335
        /**
         * Held in the companion object, so every instance shares it. Each new pop view clears
         * it when it is created.
         */
        var chooseTagId = mutableSetOf<Long>()
    }
}
