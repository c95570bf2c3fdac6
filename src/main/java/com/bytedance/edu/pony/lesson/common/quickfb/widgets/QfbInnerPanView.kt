/*
 * Draws a round feedback pan split into 3, 5 or 8 ring sectors, places one item per sector, and
 * reports which item was tapped. setType picks the panel config and sector count, and fills
 * resourceMap. The order of that map drives both onDraw's placement and findClickIndex's
 * sector-to-item lookup. A tap runs a shrink animation and then a grow-back animation, driven by
 * the isDown/isUp flags, and clickEnd fires mClickItemListener once the grow-back ends.
 */
package com.bytedance.edu.pony.lesson.common.quickfb.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.pony.xspace.network.rpc.common.FeedbackPanelKind
import com.bytedance.pony.xspace.network.rpc.student.FeedbackPanel
import com.bytedance.pony.xspace.network.rpc.student.StudentFeedbackItem
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * @description: 内部的Pan
 */
class QfbInnerPanView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?= null,
    defStyleAttr:Int = 0
): FrameLayout(context,attributeSet, defStyleAttr){
    /**
     * Panel config chosen by the last setType call; clickEnd searches its studentItems for the
     * tapped id.
     */
    private var panel: FeedbackPanel? = null
    /**
     * Item id to text; mutableMapOf keeps insertion order, so the n-th key belongs to the n-th
     * sector clockwise from the top.
     */
    private val resourceMap = mutableMapOf<Int, String>()
    /**
     * Item id to local drawable; several ids share a drawable, e.g. 3, 9 and 14 all map to
     * qfb_iv_too_hard.
     */
    private val localImgMap = HashMap<Int,Int>()
    /**
     * Sector count (3, 5 or 8), used for both hit-testing and layout.
     */
    private var splitPan = 0
    private var typePan = 0
    private var isDown = false
    private var isUp = false
    /**
     * Current scale of the pressed item, animated between 1 and 0.8; onDraw applies it only to the
     * sector at clickIndex.
     */
    private var scaleValue = 0f
    /**
     * Pressed sector index, or -1 when nothing is pressed.
     */
    private var clickIndex = -1
    var mClickItemListener : ((StudentFeedbackItem) -> Unit)? = null
    /**
     * One view reused as a stamp: onDraw swaps its image and text and draws it once per item.
     */
    private lateinit var tmpEmotionIv : QfbEmojTextView
    init {
        // FrameLayout skips onDraw by default, and the item icons are painted there.
        setWillNotDraw(false)
        tmpEmotionIv = QfbEmojTextView(context)
        loadResource()
    }

    private fun loadResource(){
        localImgMap[1] = R.drawable.qfb_iv_talk_much
        localImgMap[2] = R.drawable.qfb_iv_fancy_video
        localImgMap[3] = R.drawable.qfb_iv_too_hard
        localImgMap[4] = R.drawable.qfb_iv_too_simple
        localImgMap[5] = R.drawable.qfb_iv_good_ques
        localImgMap[6] = R.drawable.qfb_iv_good_part
        localImgMap[7] = R.drawable.qfb_iv_little_fun
        localImgMap[8] = R.drawable.qfb_iv_good_talk
        localImgMap[9] = R.drawable.qfb_iv_too_hard
        localImgMap[10] = R.drawable.qfb_iv_too_simple
        localImgMap[11] = R.drawable.qfb_iv_too_much
        localImgMap[12] = R.drawable.qfb_iv_lack_time
        localImgMap[13] = R.drawable.qfb_iv_good_ques
        localImgMap[14] = R.drawable.qfb_iv_too_hard
        localImgMap[15] = R.drawable.qfb_iv_too_simple
        localImgMap[16] = R.drawable.qfb_iv_good_ques
    }

    fun setType(type :FeedbackPanelKind){
        // Re-running is skipped only when the kind is unchanged and items were already loaded.
        if(type.value == typePan && resourceMap.isNotEmpty()) return
        typePan = type.value
        resourceMap.clear()
        panel = LessonConfig.config.feedbackPanels?.firstOrNull { it.panelKind?.value == typePan }
        panel?.studentItems?.let { itemList ->
            if(typePan == 1){
                // For kind 1 the last item is moved to the first sector. union yields an ordered
                // set, so items appearing twice are kept once.
                itemList.takeLast(1).union(itemList.take(itemList.size-1)).forEach {
                    resourceMap[it.id] = it.content
                }
            }else{
                itemList.forEach {
                    resourceMap[it.id] = it.content
                }
            }
        }

        // Other kinds keep the previous splitPan and background.
        when(type){
            FeedbackPanelKind.SimpleQaComponent -> {
                splitPan = 3
                setBackgroundResource(R.drawable.qfb_iv_three_pan)
            }
            FeedbackPanelKind.QaComponent -> {
                splitPan = 5
                setBackgroundResource(R.drawable.qfb_iv_five_pan)
            }
            FeedbackPanelKind.Lesson -> {
                splitPan = 8
                setBackgroundResource(R.drawable.qfb_iv_eight_pan)
            }
            else -> {}
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                 // A second down while a press is in progress is refused.
                 if(isDown){
                     return false
                 }
                 clickIndex = findClickIndex(event)
                 // Returning false outside the ring means this view gets no further events for the
                 // gesture.
                 if(clickIndex < 0) return false
                 isDown = true
                 doClickDownAnim()
                 return true
            }
            MotionEvent.ACTION_UP -> {
                if(clickIndex<0) return false
                isUp = true
                // If the shrink is still running, doClickUpAnim does nothing here; the shrink's
                // end handler calls it again and sees isUp.
                doClickUpAnim()
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // Clearing the index first makes clickEnd reset the flags without invoking the
                // listener.
                clickIndex = -1
                clickEnd()
            }
        }
        return super.onTouchEvent(event)
    }

    private fun doClickDownAnim(){
        if(isDown){
            ValueAnimator.ofFloat(1f,0.8f).apply {
                addUpdateListener {
                    scaleValue = it.animatedValue as Float
                    invalidate()
                }
                addListener(object : AnimatorListenerAdapter(){
                    override fun onAnimationEnd(animation: Animator){
                        // isDown must be cleared before calling doClickUpAnim, or its !isDown
                        // check would block the grow-back.
                        isDown = false
                        doClickUpAnim()
                        super.onAnimationEnd(animation)
                    }
                })
                interpolator = PathInterpolator(0.39f, 0.575f, 0.565f, 1f)
                duration = 100
            }.start()
        }
    }

    private fun doClickUpAnim(){
        // Runs only after both release and shrink-end have happened, whichever comes last.
        if(isUp && !isDown) {
            ValueAnimator.ofFloat(0.8f, 1f).apply {
                addUpdateListener {
                    scaleValue = it.animatedValue as Float
                    invalidate()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        clickEnd()
                        super.onAnimationEnd(animation)
                    }
                })
                interpolator = PathInterpolator(0.39f, 0.575f, 0.565f, 1f)
                duration = 100
            }.start()
        }
    }

    private fun clickEnd(){
        isUp = false
        isDown = false
        if(clickIndex >= 0 && resourceMap.isNotEmpty()){
            // clickIndex is a position in the map's iteration order, matching the index onDraw
            // used for that sector.
            val id = resourceMap.keys.elementAt(clickIndex)
            panel?.studentItems?.filter {
                id == it.id
            }?.firstOrNull()?.let {
                mClickItemListener?.invoke(it)
            }
            clickIndex = -1
       }
    }

    // 按触点所在的环形扇区计算下标，从正上方顺时针，不在环内返回 -1
    private fun findClickIndex(e:MotionEvent):Int{
        val size = Math.min(measuredHeight, measuredWidth)
        val x = e.x - measuredWidth/2 // 中心的x
        val y = e.y - measuredHeight/2 // 中心的y
        val disToCenter = sqrt(abs((x * x)) + abs(y* y))
        // Only the ring between a quarter and a half of the shorter side counts as a hit.
        if(disToCenter < size/4 || disToCenter > size/2){
            return -1
        }
        // atan(x/-y) gives the clockwise angle from straight up, which is correct only in the
        // upper-right quadrant. E.g. x=10, y=10 gives -45, and the +180 below makes it 135. x=-10,
        // y=-10 also gives -45, and the +360 makes it 315.
        var angle = Math.toDegrees(atan((x/-y).toDouble()))
        if(y > 0)
            angle +=180.0 // 下面来做第三象限和第四象限的
        else if(x < 0 && y < 0)
            angle +=360.0 // 处理第二象限

        // Maps degrees to a sector, e.g. 135 with 5 sectors gives 135*5/360 = 1.875, which
        // truncates to 1.
        return (angle * splitPan/360).toInt()
    }

    /**
     * Ids without a local drawable fall back to the empty image.
     */
    fun trySafeResource(key : Int) : Int {
        return localImgMap[key] ?: R.drawable.qfb_iv_empty
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Integer division: 5 sectors give 72 degrees, and 8 sectors give 45, so the half-sector
        // offset is 22.
        val splitAngle = 360/splitPan
        val widthRadius = min(measuredHeight, measuredWidth).toFloat()/2
        resourceMap.entries.forEachIndexed { eachIndex,item ->
            val id = item.key
            val localImgResId = trySafeResource(id)
            val tmpTxt = item.value
            tmpEmotionIv.setImageText(localImgResId,tmpTxt)
            val angle = (splitAngle/2 + eachIndex * splitAngle).toDouble()
            canvas.save()
            // Items sit one item-height inside the outer edge, along the sector's middle angle.
            val cos1 = (widthRadius - tmpEmotionIv.measuredHeight).toDouble()
            val actualCenterx = widthRadius + cos1 * sin(Math.toRadians(angle))
            // sin for x and minus cos for y put 0 degrees at the top and go clockwise, the same
            // frame findClickIndex uses.
            val actualCentery = widthRadius - cos1*cos(Math.toRadians(angle))
            val tmpTranslateX = actualCenterx - tmpEmotionIv.measuredWidth/2
            val tmpTranslateY = actualCentery - tmpEmotionIv.measuredHeight/2
            canvas.translate(tmpTranslateX.toFloat(),tmpTranslateY.toFloat())
            if(clickIndex != -1 && clickIndex == eachIndex){
                // The pivot is measured from the item's translated top-left corner.
                canvas.scale(scaleValue,scaleValue, (tmpEmotionIv.measuredHeight/2).toFloat(), (tmpEmotionIv.measuredHeight/2).toFloat())
            }
            tmpEmotionIv.draw(canvas)
            // Restoring undoes the translate and scale before the next item is placed.
            canvas.restore()
        }
    }
}
