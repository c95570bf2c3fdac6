/*
 * A drop-down filter panel that slides a selector view down from above its own top edge over a
 * dimming mask image. The select_style attribute picks one of three selector views at
 * construction, and a missing or unknown value falls back to "source". The matching update or init
 * method then passes data and callbacks to that view, and calls made for another style return
 * without doing anything. toggle() switches between open and closed and builds the four value
 * animations on first use. A tap on the mask toggles the panel, runs the stored toggle callback
 * and, for tag and lesson selectors, calls backToPrevious().
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.student.CollectionSource
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import com.bytedance.pony.xspace.network.rpc.student.PlanOrCourse

class DropDownLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var style: String? = null
    /**
     * Holds the target state, flipped as soon as toggle() starts an animation rather than when the
     * animation ends.
     */
    private var isOpen = false
    /**
     * Set by the update methods and invoked only from the mask tap, not when toggle() is called
     * from outside.
     */
    private var callBack:(()->Unit)? = null
    private var enter: ValueAnim? = null
    private var enterAlpha: ValueAnim? = null
    private var out: ValueAnim? = null
    private var outAlpha: ValueAnim? = null

    private var mDropView: View? = null
    /**
     * Stays 0 for the "tag" style, which never calls setHeight, so that view keeps the height its
     * content gives it.
     */
    private var  mDropHeight = 0

    init{
        // With no attrs, typedArray is null and optString returns the default "source".
        val typedArray = attrs?.run { context.obtainStyledAttributes(attrs, R.styleable.DropDownLayout) }
        style = optString(typedArray, R.styleable.DropDownLayout_select_style, "source")
        typedArray?.recycle()
        LayoutInflater.from(context).inflate(R.layout.select_page, this)
        // The mask toggles first, then resets tag or lesson selectors to their previous level.
        findViewById<ImageView>(R.id.mask_layout).onClick {
            toggle()
            callBack?.invoke()
            if(mDropView is SelectTagView){
                (mDropView!! as SelectTagView).backToPrevious()
            }
            if(mDropView is SelectLessonView){
                (mDropView!! as SelectLessonView).backToPrevious()
            }
        }
        when(style){
            "source" ->{
                mDropHeight = UiUtil.dp2px(156f)
                mDropView = SelectSourceView(context)
                mDropView?.setHeight(mDropHeight)
                addView(mDropView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
            "tag" ->{
                mDropView = SelectTagView(context)
                addView(mDropView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
            "lesson" ->{
                mDropHeight = UiUtil.dp2px(240f)
                mDropView = SelectLessonView(context)
                mDropView?.setHeight(mDropHeight)
                addView(mDropView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
            else ->{
                style = "source"
                mDropHeight = UiUtil.dp2px(156f)
                mDropView = SelectSourceView(context)
                mDropView?.setHeight(mDropHeight)
                addView(mDropView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
        }
        // INVISIBLE rather than GONE, so the view is still laid out and the posted block below can
        // read a measured height.
        visibility = View.INVISIBLE
        // Start with the drop view hidden above the top edge
        post {
            // Posted so that it runs after layout; for "source", height 156dp gives y = -156dp,
            // which parks the view fully above the top edge.
            mDropView?.y = -mDropView!!.height.toFloat()
        }
    }

    // Lazily builds the open/close animations once the view has been laid out
    private fun initAnimation(): Boolean{
        // Returns whether the runnable was queued, and toggle() ignores that value. Because the
        // builds are posted, toggle() also posts enter's start, which runs after this runnable in
        // queue order.
        return post {
            if (enter == null) {
                enter = valueAnim {
                    values = floatArrayOf(0f, 1f)
                    duration = 360L
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                    action {
                        // Progress 0 gives -height and 1 gives 0; for a 240dp lesson view, 0.5
                        // gives -120dp.
                        mDropView?.translationY = (1 - it as Float) * -mDropView!!.height
                        mDropView?.invalidate()
                    }
                }
            }
            if (enterAlpha == null) {
                enterAlpha = valueAnim {
                    values = floatArrayOf(0f, 1f)
                    duration = 360L
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                    action {
                        findViewById<ImageView>(R.id.mask_layout).alpha = it as Float
                        findViewById<ImageView>(R.id.mask_layout).invalidate()
                    }
                }
            }
            if (out == null) {
                out = valueAnim {
                    values = floatArrayOf(0f, 1f)
                    duration = 360L
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                    action {
                        // The reverse of enter: 0 leaves the view in place and 1 moves it a full
                        // height up.
                        mDropView?.translationY = (it as Float) * -mDropView!!.height
                        mDropView?.invalidate()
                    }
                }
            }
            if (outAlpha == null) {
                outAlpha = valueAnim {
                    // Runs from 1 to 0 itself, while out runs from 0 to 1 and inverts its value in
                    // the action.
                    values = floatArrayOf(1f, 0f)
                    duration = 360L
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                    action {
                        findViewById<ImageView>(R.id.mask_layout).alpha = it as Float
                        findViewById<ImageView>(R.id.mask_layout).invalidate()
                    }
                }
            }
        }
    }

    fun updateTag(data: Map<Long, NoteTag>, finishCallback: ((title: String, subOptionName: String, optionIds: MutableList<Long>) -> Unit)?, toggleCallBack: ()->Unit, updateFromDetail: ((title: String, tagIds: MutableList<Long>, isDelete:Boolean, isChecked: Boolean)-> Unit)?) {
        // Returns without effect unless the panel was built with the tag selector.
        if(style != "tag"){
            return
        }
        (mDropView as SelectTagView).updateTag(data, finishCallback, updateFromDetail)
        // The tag view has no fixed height, so it is parked above the edge again after new data
        // may have changed its measured height.
        post {
            mDropView?.y = -mDropView!!.height.toFloat()
        }
        callBack = toggleCallBack
    }
    fun updateSource(finishCallback: ((title: String, list: MutableList<CollectionSource>) -> Unit)?, toggleCallBack: ()->Unit) {
        if(style != "source"){
            return
        }
        (mDropView as SelectSourceView).updateSource(finishCallback)
        callBack = toggleCallBack
    }
    fun updateLesson(subjectList: MutableList<String>, subjectLessonMap: MutableMap<String, MutableList<PlanOrCourse>>, finishCallback: ((title: String, packageId: MutableList<Long>, courseId: MutableList<Long>) -> Unit)?, toggleCallBack: ()->Unit) {
        if(style != "lesson"){
            return
        }
        (mDropView as SelectLessonView).updateLesson(subjectList, subjectLessonMap, finishCallback)
        callBack = toggleCallBack
    }

    fun initLessonSelectedStatus(lessonPackageName:String, lessonPackageId:Long){
        if(style != "lesson"){
            return
        }
        (mDropView as SelectLessonView).initSelectedStatus(lessonPackageName, lessonPackageId)
    }

    fun toggle(){
        // Needed on the first call, because init leaves the panel INVISIBLE.
        if(visibility!= VISIBLE){
            visibility = VISIBLE
        }
        initAnimation()
        if(isOpen){
            out?.start()
            outAlpha?.start()
            isOpen = false
            // The 360 ms delay matches the animation duration. The isOpen check keeps the mask
            // visible if the panel was reopened within that window.
            postDelayed({
                if (!isOpen) {
                    findViewById<ImageView>(R.id.mask_layout).visibility = GONE
                }
            },360)
        }else{
            findViewById<ImageView>(R.id.mask_layout).visibility = VISIBLE
            // Posted so the start runs after the build runnable that initAnimation() queued just
            // before.
            post {
                enter?.start()
                enterAlpha?.start()
            }
            isOpen = true
        }
    }

    private fun optString(typedArray: TypedArray?, index: Int, def: String): String {
        // getString gives null when the attribute is absent, so def is used.
        return typedArray?.getString(index) ?: def
    }

    /**
     * Cancels any running animations before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        enter?.cancel()
        enterAlpha?.cancel()
        out?.cancel()
        outAlpha?.cancel()
        super.onDetachedFromWindow()
    }
}
