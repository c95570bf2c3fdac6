/*
 * Shows a full-screen, two-column grid of note collections over a lesson, pausing the lesson
 * player while it is up and resuming it on close. display attaches the widget to a container and
 * registers LiveData observers on NoteDetailViewModel, and those observers fill noteList and
 * refresh the grid. Tapping a card opens NoteDetailViewWrapper inside this widget with a
 * transition that grows it out of the card. Closing fades the widget out, then viewDestroy
 * detaches it, removes the observers and drops the view model. A weak static reference to the
 * widget on screen lets forceClose shut it from elsewhere.
 */
package com.bytedance.edu.pony.lesson.note

import android.animation.Animator
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.service.PauseReason
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.noteui.views.NoteDetailViewWrapper
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

import java.lang.ref.WeakReference

import kotlinx.android.extensions.LayoutContainer

class NoteTipsListWidget(context: Context) :
    FrameLayout(context),
    LayoutContainer {

    /**
     * Spaces the two-column grid: every card gets 12dp below it, and only cards at even layout
     * positions (the left column) get 12dp on their right. Position 4 gets the gap; position 5
     * does not.
     */
    class SpaceItemDecoration: RecyclerView.ItemDecoration() {
        private val horizontalSpace = UiUtil.dp2px(12f)
        private val verticalSpace = UiUtil.dp2px(12f)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = 0
            outRect.top = 0
            outRect.bottom = verticalSpace
            if(parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = horizontalSpace
            }else {
                outRect.right = 0
            }
        }
    }

    /**
     * LayoutContainer lookups resolve against this widget itself.
     */
    override val containerView: View?
        get() = this

    private var lessonPlayer: ILessonPlayer? = null

    private var container: ViewGroup? = null

    private var mNoteDetailTransAnim: ValueAnim? = null

    private var targetItemView: View? = null
    /**
     * Integer arithmetic sizes a card from screen width; for example, 1080 px wide gives 378000 /
     * 812 = 465 px.
     */
    private val itemWidth = UiUtil.getScreenWidth(context) * 350 / 812

    private val itemViewRect = Rect()

    private val adapter = MultiTypeAdapter()

    internal val noteList = mutableListOf<LessonTipsCollectionWrapper>()

    private val mLessonInNoteDetail = NoteDetailViewWrapper(context)

    private var mActivity: FragmentActivity? = GLessonContext.context

    private var mViewModel: NoteDetailViewModel? = null

    private var mNoteDetailAction: NoteDetailModelActionImpl? = null

    private var mEnter = false

    private var showNoteTipsStartTime: Long = 0
    private var mNoteListClosed = false

    init {
        mViewModel = NoteDetailViewModel(AppUtilsCenter.application)
        LayoutInflater.from(context).inflate(R.layout.note_layout_tips_list, this)
        background = UiUtil.getDrawable(context, R.drawable.note_tips_bg)
        // Centers two cards of itemWidth on screen: with 1080 and 465 this is (1080 - 930) / 2 =
        // 75 px. It is used as the title's left margin and, less 12dp, as the close button's right
        // margin.
        val paddingStart = (UiUtil.getScreenWidth(context) - 2 * itemWidth) / 2
        findViewById<TextView>(R.id.noteTipsTitleTV).margin(leftMargin = paddingStart)
        findViewById<AppCompatImageView>(R.id.closeIV).margin(
            rightMargin = (paddingStart - UiUtil.dp2px(12f)))

        // The action helper gets three callbacks: one tears down the widget on the next frame, one
        // scrolls the grid so the given position sits 50dp from its top, and one removes the
        // detail view from this widget.
        mNoteDetailAction = NoteDetailModelActionImpl(mViewModel, {
            post {
                viewDestroy()
            }
        }, { position ->
            (findViewById<GridRecyclerView>(R.id.tipsRV).layoutManager as GridLayoutManager).scrollToPositionWithOffset(position, UiUtil.dp2px(50f))
        },{ position ->
            removeView(mLessonInNoteDetail)
        })
    }

    /**
     * Pauses the player with the NoteList reason, which viewDestroy later resumes with, and hides
     * personal notes until then.
     */
    fun display(container: ViewGroup, lessonPlayer: ILessonPlayer?) {
        NoteCardsDataManager.personalNoteShouldShow = false
        this.container = container
        this.lessonPlayer = lessonPlayer
        lessonPlayer?.pause(PauseReason.NoteList)
        mEnter = true

        initObserve()
        initView()
        mViewModel?.init()
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        CommonSoundPool.play(33, 0.2f)
        showNoteTipsStartTime = GLessonContext.tracker.getStartTime()
        // Held weakly so the static field does not keep the view alive after removal; viewDestroy
        // also clears it.
        currentShowWidget = WeakReference(this)
        findViewById<AppCompatImageView>(R.id.closeIV).onClick {
            closeNoteList()
        }
    }

    private fun initObserve() {
        // Without a FragmentActivity no observers are registered, so nothing from the view model
        // reaches this widget.
        val activity = mActivity ?: return

        mViewModel?.mNoteList?.observe(activity) {
            // Every observer ignores results once closeNoteList has run, so data arriving during
            // the fade-out changes nothing.
            if(!mNoteListClosed) {
                val loadingView = findViewById<LoadingView>(R.id.note_list_loading)
                loadingView.gone()
                noteList.clear()
                // The posted list replaces all earlier items in noteList, which the grid uses as
                // its data set.
                noteList.addAll(it!!)
                refreshView()

                // Sends enter_page with the item count; a negative video progress is reported as
                // "0".
                if(mEnter) {
                    GLessonContext.tracker.onEvent("enter_page",
                        hashMapOf(
                            "page_name" to "silk_bag_area",
                            "start_time" to getGlobalMainModuleStartTime().toString(),
                            "start_time_video" to (if (videoProgressForLog < 0) "0" else videoProgressForLog.toString()),
                            "silk_bag_num" to (it.size?.toString() ?: "0"),
                            "start_time_container" to getContainerStartTimeStr()
                        ))
                }
            }
        }

        mViewModel?.mAddTagSuccess?.observe(activity) {
            if(!mNoteListClosed) {
                // Tag results are pairs of payload and success flag. Add and modify also need a
                // non-null payload; otherwise the failure toast shows.
                if(it.second && it.first != null) {
                    mLessonInNoteDetail.onAddTag(it.first!!)
                }else {
                    PonyToast.showToast("新增失败，请重试")
                }
            }
        }

        mViewModel?.mDeleteTagSuccess?.observe(activity) {
            if(!mNoteListClosed) {
                if(it.second) {
                    mLessonInNoteDetail.onDeleteTag(it.first)
                }else {
                    PonyToast.showToast("删除失败")
                }
            }
        }
        mViewModel?.mModifyTagSuccess?.observe(activity) {
            if(!mNoteListClosed) {
                if(it.second && it.first != null) {
                    mLessonInNoteDetail.onModifyTag(
                        it.first!!.tagId,
                        it.first!!.newContent
                    )
                } else {
                    PonyToast.showToast("修改失败")
                }
            }
        }

        mViewModel?.mNoteCollectionDeleteSuccess?.observe(activity) {
            if(!mNoteListClosed) {
                if(it) {
                    mLessonInNoteDetail.onDeleteCollection()
                    PonyToast.showToast("删除成功")
                }else {
                    PonyToast.showToast("删除失败")
                }
            }
        }
    }

    private fun initView() {
        // Each card gets three callbacks. One records the tapped card view and its on-screen rect,
        // one opens the detail view, and one runs review for the position and tears down the
        // widget when review calls back.
        findViewById<GridRecyclerView>(R.id.tipsRV).initRecyclerView {
            withGridLayout(2)
            withDataSet(noteList)
            withItemDecoration(SpaceItemDecoration())
            withAdapter {
                adapter.apply {
                    register(
                        LessonTipsCollectionWrapper::class,
                        NoteTipCardItemBinder({
                            // initNoteDetailTransAnim later reads itemViewRect as the transition's
                            // start; focusChildView is handed to the grid before relayout.
                            targetItemView = it
                            it.getGlobalVisibleRect(itemViewRect)

                            findViewById<GridRecyclerView>(R.id.tipsRV).apply {
                                focusChildView = it
                                requestLayout()
                            }
                        }, { position ->
                            mViewModel?.reportTracker(false, hashMapOf(
                                "button_type" to "click_silk_bag"
                            ), position)

                            CommonSoundPool.play(31, 0.13f)
                            mActivity?.also {
                                // The detail view is added as a full-size child above the grid and
                                // bound to the whole noteList at the tapped position. It is then
                                // grown out of the recorded card rect.
                                addView(mLessonInNoteDetail,
                                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT))
                                mLessonInNoteDetail.initView(it)
                                mNoteDetailAction?.also(mLessonInNoteDetail::initCallback)
                                mLessonInNoteDetail.bindData(
                                    noteList, mViewModel?.mTags?.values?.toMutableList() ?: mutableListOf(),
                                    position, position, noteList.size.toLong()
                                )
                                initNoteDetailTransAnim()
                            }

                        })
                        { position ->
                            mViewModel?.review(position) {
                                post {
                                    viewDestroy()
                                }
                            }
                        }
                    )
                }
            }
        }
        findViewById<GridRecyclerView>(R.id.tipsRV).setEdgeEffectFactory(object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return super.createEdgeEffect(view, direction).apply {
                    setColor(ResourcesCompat.getColor(resources, R.color.B, null))
                }
            }
        })

        // Plays the staggered entry animation after layout; the listener removes itself once the
        // list has items.
        viewTreeObserver.addOnGlobalLayoutListener(NoteTipsListWidgetInitView3(this))
    }

    private fun closeNoteList() {
        // Set first so observers ignore results arriving during the 180 ms fade.
        mNoteListClosed = true
        GLessonContext.tracker.onEvent(
            "click_button",
            hashMapOf(
                "page_name" to "silk_bag_area",
                "button_type" to "pack_up_silk_bag",
                "stay_time" to GLessonContext.tracker.getStayTime(showNoteTipsStartTime).toString()
            )
        )
        CommonSoundPool.play(33, 0.2f)
        // Fades the whole widget out over 180 ms; viewDestroy detaches it only when the fade ends.
        animate().alpha(0f).setDuration(180)
            .setInterpolator(LinearInterpolator()).setListener(object : EmptyAnimationListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    viewDestroy()
                }
            }).start()
    }

    private fun refreshView() {
        // An empty list shows the rlError layout and a title with no count. Otherwise the title
        // ends with the count, e.g. "(5)" for five notes.
        if(noteList.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rlError).visible()
            findViewById<TextView>(R.id.noteTipsTitleTV).text =  "笔记区"
            adapter.notifyDataSetChanged()
        } else {
            findViewById<RelativeLayout>(R.id.rlError).gone()
            findViewById<TextView>(R.id.noteTipsTitleTV).text =  "笔记区(${noteList.size})"
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Consumes every touch so taps don't fall through to the lesson views beneath the widget.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    internal fun performClose() {
        closeNoteList()
    }

    /**
     * Resumes the player, detaches from the container, re-enables personal notes and removes this
     * widget's observers from the activity. Afterwards mViewModel is null, so later view model
     * calls made through ?. do nothing.
     */
    fun viewDestroy() {
        mNoteDetailAction = null
        lessonPlayer?.resume(PauseReason.NoteList)
        container?.removeView(this)
        NoteCardsDataManager.personalNoteShouldShow = true
        currentShowWidget = null
        mActivity?.also { owner ->
            mViewModel?.mNoteList?.removeObservers(owner)
            mViewModel?.mAddTagSuccess?.removeObservers(owner)
            mViewModel?.mDeleteTagSuccess?.removeObservers(owner)
            mViewModel?.mModifyTagSuccess?.removeObservers(owner)
            mViewModel?.mNoteCollectionDeleteSuccess?.removeObservers(owner)
        }
        mViewModel = null
    }

    /**
     * Sets offset, uniform scale and alpha on a view; used to return views to rest after the
     * transition.
     */
    private fun performItemViewTransition(targetItemView: View?, viewOffsetX:Float, viewOffsetY: Float, viewScale: Float, viewAlpha: Float) {
        targetItemView?.also {
            it.translationX = viewOffsetX
            it.translationY = viewOffsetY
            it.scaleX = viewScale
            it.scaleY = viewScale
            it.alpha = viewAlpha
        }

    }

    override fun onDetachedFromWindow() {
        // Stops the transition so its updates don't keep moving views after the widget leaves the
        // window.
        mNoteDetailTransAnim?.cancel()
        super.onDetachedFromWindow()
    }

    private fun initNoteDetailTransAnim() {
        // Worked example on a 1080x1920 screen with a 465x600 card centered at (300, 500): the
        // card slides by (240, 460) toward the screen center. sx is 1080/465 ≈ 2.32 and sy is
        // 1920/600 = 3.2.
        val fromLeft = itemViewRect.centerX().toFloat()
        val fromTop = itemViewRect.centerY().toFloat()
        val toLeft = UiUtil.getScreenWidth(context) / 2f
        val toTop = UiUtil.getScreenHeight(context) / 2f

        val sx = UiUtil.getScreenWidth(context) * 1f / itemViewRect.width()
        val sy = UiUtil.getScreenHeight(context) * 1f / itemViewRect.height()

        mNoteDetailTransAnim = valueAnim {
            setValues(0f, 1f)
            duration = 360L
            interpolator = PathInterpolator(.34f, .69f, .1f, 1f)
            // At progress 0.5 the card is offset (120, 230), scaled to max(1.16, 1) by max(1.6, 1)
            // and half transparent. The detail view sits at half scale and alpha, offset (-120,
            // -230), so it starts on the card's center and ends centered on screen.
            action {
                mLessonInNoteDetail.alpha = it as Float
                mLessonInNoteDetail.scaleX = it
                mLessonInNoteDetail.scaleY = it
                targetItemView?.translationX = (toLeft - fromLeft) * it
                targetItemView?.translationY = (toTop - fromTop) * it

                mLessonInNoteDetail.translationX = (fromLeft - toLeft) * (1f - it)
                mLessonInNoteDetail.translationY = (fromTop - toTop) * (1f - it)
                // coerceAtLeast keeps the card from shrinking below its own size early on, while
                // sx times progress is under 1.
                targetItemView?.scaleX = (sx * it).coerceAtLeast(1f)
                targetItemView?.scaleY = (sy * it).coerceAtLeast(1f)
                targetItemView?.alpha = 1f - it
            }
            // At the end both views return to rest, so the card shows normally in the grid once
            // the detail view goes away.
            setOnEnd {
                performItemViewTransition(targetItemView, 0f, 0f, 1f, 1f)
                performItemViewTransition(mLessonInNoteDetail, 0f, 0f, 1f, 1f)
            }
            start()
        }
    }

    companion object {
        /**
         * Null or cleared when no widget is showing, in which case forceClose does nothing.
         */
        private var currentShowWidget: WeakReference<NoteTipsListWidget>? = null
        fun forceClose() {
            currentShowWidget?.get()?.performClose()
        }
    }
}
