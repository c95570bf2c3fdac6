/*
 * Binds one lesson package row in a multi-type list: it shows the package name, picks an up or
 * down arrow from the item's open flag and, in edit mode, shows a select box whose image follows
 * the item's selection status. Clicks go to one of two caller-supplied listeners. In edit mode the
 * row body and box go to the box listener and the arrow goes to the item listener. Outside edit
 * mode the row and arrow both go to the item listener. Handlers are set on every bind, so each one
 * captures the item the row currently shows.
 */
package com.bytedance.edu.pony.notes.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.notes.util.ItemSelectedStatus
import com.bytedance.edu.pony.notes.util.LessonPackageItem
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

import kotlinx.android.extensions.LayoutContainer

/**
 * Both listeners are vars, so any bind after a swap wires clicks to the new listener.
 */
class LessonPackageItemBinder(
    var listener: OnClickLessonPackageItem,
    var boxListener: OnClickLessonPackageBox,
) :
    SimpleItemViewBinder<LessonPackageItem>(){

    override fun getLayoutResId(): Int {
        return R.layout.plan_or_course_item
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: LessonPackageItem) {
        // The cast requires the holder to implement LayoutContainer, and the !! on containerView
        // throws if it has no view.
        with(holder as LayoutContainer) {
            containerView!!.findViewById<TextView>(R.id.plan_or_course_name).text = item.lessonPackageName
            if (item.isOpen) {
                containerView!!.findViewById<ImageView>(R.id.plan_or_course_arrow)
                    .setImageResource(R.drawable.list_up_arrow)
            } else {
                containerView!!.findViewById<ImageView>(R.id.plan_or_course_arrow)
                    .setImageResource(R.drawable.list_down_arrow)
            }
            if (item.isEditMode) {
                // Any other status hits the empty else, so the box keeps whatever image an earlier
                // bind of this recycled view set.
                when (item.selectedStatus) {
                    ItemSelectedStatus.ItemSelectedStatusUnSelected -> {
                        containerView!!.findViewById<AppCompatImageView>(R.id.select_box)
                            .setImageResource(R.drawable.unselect_box)
                    }
                    ItemSelectedStatus.ItemSelectedStatusPart -> {
                        containerView!!.findViewById<AppCompatImageView>(R.id.select_box)
                            .setImageResource(R.drawable.part_select_box)
                    }
                    ItemSelectedStatus.ItemSelectedStatusAll -> {
                        containerView!!.findViewById<AppCompatImageView>(R.id.select_box)
                            .setImageResource(R.drawable.total_select_box)
                    }
                    else -> {}
                }
                // Visibility is set in both branches because recycled views carry over the last
                // state; the else branch hides the box again.
                containerView!!.findViewById<AppCompatImageView>(R.id.select_box).visibility = View.VISIBLE
                containerView!!.findViewById<AppCompatImageView>(R.id.select_box).onClick {
                    boxListener.onClickItem(item)
                }
                containerView!!.findViewById<ConstraintLayout>(R.id.plan_or_course_item)
                    .onClick {boxListener.onClickItem(item)}
                // The arrow still reaches the item listener in edit mode, while the row and box
                // reach the box listener.
                containerView!!.findViewById<ImageView>(R.id.plan_or_course_arrow)
                    .onClick {listener.onClickItem(item)}
            } else {
                containerView!!.findViewById<AppCompatImageView>(R.id.select_box).visibility = View.GONE
                containerView!!.findViewById<ConstraintLayout>(R.id.plan_or_course_item)
                    .onClick {listener.onClickItem(item)}
                containerView!!.findViewById<ImageView>(R.id.plan_or_course_arrow)
                    .onClick {listener.onClickItem(item)}
            }
        }
    }

    /**
     * Both interfaces have the same signature, so they are separate types only to tell the two
     * kinds of click apart.
     */
    interface OnClickLessonPackageItem {
        fun onClickItem(item: LessonPackageItem)
    }

    interface OnClickLessonPackageBox {
        fun onClickItem(item: LessonPackageItem)
    }


}
