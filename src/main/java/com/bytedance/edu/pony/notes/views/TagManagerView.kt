/*
 * Shows a bottom popup for editing a note's tags, sliding the panel up over a dimmed mask and
 * sliding it down again before it closes. The constructor inflates the layout and sizes the
 * window. bindData must run before show, because it stores the parent FrameLayout used as the
 * anchor, adds the mask to it, and wires the close, add and per-item callbacks to an ITagManager.
 * dismissAni plays the entry animation in reverse and calls dismiss only after the animation ends.
 */
package com.bytedance.edu.pony.notes.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.notes.itembinder.NoteDetailLabelEditItemBinder
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

import kotlin.math.min

class TagManagerView @JvmOverloads constructor(
    val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr) {

    val adapter = MultiTypeAdapter()
    var recyclerView: RecyclerView

    /**
     * Set by bindData and null until then, so before binding the mask steps are skipped and show
     * passes null as the anchor.
     */
    private var mViewParent: FrameLayout? = null

    init {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.note_detail_label_edit, null)
        setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
        // Uses the shorter screen side: on a 1080 x 2340 portrait screen the width is 1080, and in
        // landscape it is the screen height.
        width = min(UiUtil.getScreenWidth(context), UiUtil.getScreenHeight(context))
        // 452 dp when the screen is taller than it is wide, otherwise 326 dp, which includes a
        // square screen.
        height =
            if (UiUtil.getScreenWidth(context) < UiUtil.getScreenHeight(context)) UiUtil.dp2px(452f) else UiUtil.dp2px(
                326f
            )
        isFocusable = true
        recyclerView = contentView.findViewById(R.id.recyclerView)
        // Pans the window when the keyboard opens, so a focused tag field stays visible.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
    }

    private var mMaskBg: View? = null

    fun bindData(
        viewParent: FrameLayout, dataList: List<NoteTagWrapper>,
        tagManagerListener: ITagManager
    ) {
        this.mViewParent = viewParent
        contentView.findViewById<View>(R.id.note_label_edit_close).onClick {
            dismissAni()
        }
        contentView.findViewById<View>(R.id.add_tag).onClick {
            // Allows at most ten tags: once the adapter holds ten items, the listener is not
            // called and a toast is shown instead.
            if (adapter.items.size < 10) {
                tagManagerListener.addTag()
            } else {
                PonyToast.showToast("标签数量已到达上限")
            }
        }
        recyclerView.initRecyclerView {
            withLinearLayout { orientation = RecyclerView.VERTICAL }
            withAdapter {
                // The item binder receives a callback that redraws the whole list, plus the same
                // ITagManager listener.
                adapter.register(
                    NoteTagWrapper::class.java, NoteDetailLabelEditItemBinder(
                        {
                            adapter.notifyDataSetChanged()
                        }, tagManagerListener
                    )
                )
                adapter
            }
        }
        adapter.setItems(dataList)
        adapter.notifyDataSetChanged()

        this.mMaskBg = View(mViewParent?.context)
        // MATCH_PARENT, so the mask covers the whole parent and any tap on it dismisses the
        // popup.
        mViewParent?.addView(mMaskBg, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mMaskBg?.background = UiUtil.getDrawable(context, R.color.M1_0_5)
        mMaskBg?.setOnClickListener {
            dismissAni()
        }
    }


    fun dismissAni() {
        val animatorSet = AnimatorSet()
        // Slides the panel down by its own height from its resting place over 300 ms, while the
        // mask fades from opaque to clear.
        val transY = ObjectAnimator.ofFloat(contentView, "translationY", 0f, height.toFloat())
        transY.duration = 300
        transY.interpolator = SpringInterpolator(4f)
        animatorSet.play(transY)

        mMaskBg?.run {
            val alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
            alpha.duration = 300
            alpha.interpolator = SpringInterpolator(4f)
            animatorSet.play(alpha)
        }

        animatorSet.start()
        // When the animation ends, the mask is removed from the parent and only then is the popup
        // dismissed, so the slide-out is visible before the window closes.
        animatorSet.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                mViewParent?.removeView(mMaskBg)
                dismiss()
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mViewParent?.removeView(mMaskBg)
                dismiss()
            }
        })
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        val animatorSet = AnimatorSet()

        // Starts the panel one full popup height below its place and springs it up to 0 over 400
        // ms; the mask fades in alongside it if bindData created one.
        val transY =
            ObjectAnimator.ofFloat(contentView, "translationY", height.toFloat(), 0f)
        transY.duration = 400
        transY.interpolator = SpringInterpolator(4f)
        animatorSet.play(transY)

        mMaskBg?.run {
            val alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            alpha.duration = 400
            alpha.interpolator = SpringInterpolator(4f)
            animatorSet.play(alpha)
        }

        animatorSet.start()
    }

    fun show() {
        if (!isShowing) {
            // The popup is shown without focus, and update afterwards applies the flag that is set
            // again after showing.
            isFocusable = false
            showAtLocation(mViewParent, Gravity.BOTTOM, 0, 0)
            contentView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            //重新设置为false
            isFocusable = false
            update()
        }
    }

    fun refresh(dataList: List<NoteTagWrapper>) {
        // Replaces every item and redraws the whole list, and the new item count is what the
        // ten-tag limit then checks.
        adapter?.run {
            setItems(dataList)
            notifyDataSetChanged()
        }
    }

}
