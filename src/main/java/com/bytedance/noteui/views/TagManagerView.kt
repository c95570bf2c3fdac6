/*
 * Shows a bottom-anchored popup for editing a list of NoteTagWrapper tags. It slides up over a
 * dimmed mask view that it inserts into a caller-supplied FrameLayout. bindData must run before
 * show: it stores the parent, wires the close and add buttons to the ITagManager listener, fills
 * the RecyclerView adapter and creates the mask. showAtLocation plays a slide-in with a mask
 * fade-in. dismissAni reverses both and, when the animation ends, removes the mask and dismisses
 * the window. refresh swaps the adapter items in place.
 */
package com.bytedance.noteui.views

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
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.utils.animation.dsl.SpringInterpolator
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.noteui.R
import com.bytedance.noteui.itembinder.NoteDetailLabelEditItemBinder
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

class TagManagerView @JvmOverloads constructor(
    val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr) {


    /**
     * Holds the current tag list. Its size caps how many tags can be added, and the item binder
     * redraws the whole list through it.
     */
    private val adapter = MultiTypeAdapter()

    /**
     * Set by bindData. It hosts the mask and is the anchor passed to showAtLocation, so calling
     * show before bindData passes null.
     */
    private var mViewParent: FrameLayout? = null

    /**
     * Full-size overlay added to mViewParent. It is removed from the parent only after the dismiss
     * animation ends.
     */
    private var mMaskBg: View? = null

    lateinit var recyclerView: RecyclerView

    init {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.note_detail_label_edit, null)
        setBackgroundDrawable(ColorDrawable(0xffffff))

        // Width is the shorter screen side. It spans the full width in portrait and is no wider
        // than the screen height in landscape.
        width = UiUtil.getScreenWidth(context).coerceAtMost(
            UiUtil.getScreenHeight(context)
        )
        // Portrait gets a taller sheet (452dp) than landscape (326dp). This height is also the
        // slide distance in both animations.
        height = if (UiUtil.getScreenWidth(context) < UiUtil.getScreenHeight(context)) {
            UiUtil.dp2px(452f)
        } else {
            UiUtil.dp2px(326f)
        }

        isFocusable = true

        recyclerView = contentView.findViewById(R.id.recyclerView)
        // ADJUST_PAN keeps the window size while the keyboard is up and pans the content instead,
        // so a focused tag field stays in view.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
    }


    fun bindData(
        viewParent: FrameLayout,
        dataList: List<NoteTagWrapper>,
        tagManagerListener: ITagManager
    ) {
        mViewParent = viewParent

        val closeBtn = contentView.findViewById<View>(R.id.note_label_edit_close)
        closeBtn.onClick {
            dismissAni()
        }

        val addTagBtn = contentView.findViewById<View>(R.id.add_tag)
        addTagBtn.onClick {
            // Tags are limited to 10. When the adapter already holds 10 items, the add callback is
            // skipped and a toast is shown instead.
            if (adapter.items.size < 10) {
                tagManagerListener.addTag()
            } else {
                PonyToast.showToast("标签数量已到达上限")
            }
        }

        recyclerView.initRecyclerView {
            withLinearLayout {
                orientation = LinearLayoutManager.VERTICAL
            }
            withAdapter {
                adapter.apply {
                    // The lambda given to the binder lets an item change trigger a full redraw of
                    // the list.
                    register(
                        NoteTagWrapper::class.java,
                        NoteDetailLabelEditItemBinder(
                            {
                                adapter.notifyDataSetChanged()
                            }, tagManagerListener
                        )
                    )
                }
            }
        }

        adapter.setItems(dataList)
        adapter.notifyDataSetChanged()

        // A new mask view is created on every bindData call. Only the latest one is tracked and
        // later removed.
        mMaskBg = mViewParent?.let { View(it.context) }
        mMaskBg?.let {
            mViewParent?.addView(
                it,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        mMaskBg?.setBackground(
            UiUtil.getDrawable(
                context,
                R.color.M1_0_5
            )
        )
        // Tapping the mask outside the sheet closes it with the same animation as the close
        // button.
        mMaskBg?.setOnClickListener {
            dismissAni()
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        val animatorSet = AnimatorSet()

        // The content starts one full window height below its resting place and springs up to 0
        // over 400 ms. The mask fades from transparent to opaque at the same time.
        val animator = ObjectAnimator.ofFloat(contentView, "translationY", height.toFloat(), 0f)
        animator.duration = 400
        animator.interpolator = SpringInterpolator(4f)
        animatorSet.play(animator)

        mMaskBg?.let {
            val maskAnimator = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
            maskAnimator.duration = 400
            maskAnimator.interpolator = SpringInterpolator(4f)
            animatorSet.play(maskAnimator)
        }

        animatorSet.start()
    }

    private fun dismissAni() {
        val animatorSet = AnimatorSet()

        // Mirror of the show animation but shorter, at 300 ms: the content slides down by the
        // window height while the mask fades out.
        val animator = ObjectAnimator.ofFloat(contentView, "translationY", 0f, height.toFloat())
        animator.duration = 300
        animator.interpolator = SpringInterpolator(4f)
        animatorSet.play(animator)

        mMaskBg?.let {
            val maskAnimator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
            maskAnimator.duration = 300
            maskAnimator.interpolator = SpringInterpolator(4f)
            animatorSet.play(maskAnimator)
        }

        animatorSet.start()
        // Cleanup waits for the animation end, so the mask and window stay up until the slide-out
        // finishes. The mask is removed before dismiss() is called.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                mViewParent?.removeView(mMaskBg)
                dismiss()
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                mViewParent?.removeView(mMaskBg)
                dismiss()
            }
        })
    }


    fun show() {
        // Repeat calls are ignored while the popup is already showing.
        if (!isShowing) {
            isFocusable = false
            //弹出窗口
            showAtLocation(mViewParent, Gravity.BOTTOM, 0, 0)
            // Hides the status bar for the popup content. update() then applies the changed
            // focusable flag to the window that is already open.
            contentView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            isFocusable = false

            update()
        }
    }

    /**
     * Replaces the adapter items and redraws every row. The list only appears on screen once
     * bindData has attached the adapter to the RecyclerView.
     */
    fun refresh(dataList: List<NoteTagWrapper>) {
        adapter?.let {
            it.setItems(dataList)
            it.notifyDataSetChanged()
        }
    }
}
