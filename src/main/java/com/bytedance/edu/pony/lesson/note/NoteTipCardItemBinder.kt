/*
 * Binds LessonTipsCollectionWrapper items to note card rows in a multitype RecyclerView list. Each
 * bind sizes the card from the screen width, shows a loading view and starts the image load. It
 * also wires two click targets. The look-back image calls reviewCallBack only when jumpFlag is
 * set. The whole card calls transCallback with its view, then clickCallBack with its position.
 */
package com.bytedance.edu.pony.lesson.note

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.xspace.imageload.tryLoadImage
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

import kotlinx.android.synthetic.main.note_layout_list_item.*

/**
 * 《笔记卡片Binder》
 */
class NoteTipCardItemBinder constructor(private val transCallback:(View) -> Unit, private val clickCallBack:(Int) -> Unit, private val reviewCallBack: (Int) -> Unit): ItemViewBinder<LessonTipsCollectionWrapper, KotlinViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): KotlinViewHolder {
        val view = inflater.inflate(R.layout.note_layout_list_item, parent, false)
        return KotlinViewHolder(view)
    }

    private fun loadImageContent(holder: KotlinViewHolder, item: LessonTipsCollectionWrapper, defaultWidth:Int) {
        // The URL is stored as the view's tag so the async callback can detect a recycled holder.
        // If the view was rebound to another item in the meantime, the stale image is dropped and
        // the loading view stays visible.
        holder.contentIV.tag = item.bean?.url
        holder.contentIV.tryLoadImage(
            item.bean?.url ?: "",
            defaultWidth
        ) {
            if (holder.contentIV.tag == item.bean?.url) {
                holder.contentIV.setImageDrawable(it)
                holder.listLoadingView.gone()
            }
        }
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: LessonTipsCollectionWrapper) {

        // Example: a 1080 px screen gives 1080*350/812 = 465 with integer division, and a height
        // of 465*196/350 = 260, which keeps a 350:196 aspect ratio.
        val width = UiUtil.getScreenWidth(holder.context) * 350/812
        val height = width * 196/350
        holder.itemView.setWidthAndHeight(width, height)
        // The loading view is reset on every bind, because a recycled holder may have hidden it
        // after an earlier load.
        holder.listLoadingView.visible()
        holder.listLoadingView.startLoading()
        holder.listLoadingView.updateLoadingText("笔记加载中...")
        holder.listLoadingView.updateSize(UiUtil.dp2px(43.0f),
            UiUtil.dp2px(51.0f),
            10.0f)

        loadImageContent(holder, item, width)

        if (item.noteCollection.jumpFlag) {
            holder.imgLookBack.setImageDrawable(UiUtil.getDrawable(holder.context, R.drawable.note_look_back))
        } else {
            holder.imgLookBack.setImageDrawable(UiUtil.getDrawable(holder.context, R.drawable.note_look_back_disable))
        }

        // The button stays clickable when jumpFlag is false; in that case it shows a toast instead
        // of calling reviewCallBack.
        holder.imgLookBack.onClick {
            if (item.noteCollection.jumpFlag) {
                // layoutPosition is read at click time rather than captured at bind time, so it
                // follows the holder's current position.
                reviewCallBack.invoke(holder.layoutPosition)
            } else {
                PonyToast.showToast("记笔记后切换过讲解方式，暂不支持回看哦")
            }
        }

        holder.itemView.onClick {
            transCallback.invoke(holder.itemView)
            clickCallBack.invoke(holder.layoutPosition)
        }

    }
}
