/*
 * Binds one saved note into a list row. It sizes the image area to a 16:9 box as wide as the
 * screen less 40dp and loads the image whose URL is parsed from the note's JSON content. It then
 * builds one line of tag labels, showing only as many as fit. Click handling depends on edit mode:
 * in edit mode, taps on the row or the select box go to boxListener. Otherwise, row taps go to
 * listener, and the lesson button either opens the lesson through ILessonService or shows a toast.
 */
package com.bytedance.edu.pony.notes.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.view.Gravity
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.notes.util.ItemSelectedStatus
import com.bytedance.edu.pony.notes.util.NoteCollectionItem
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.setWidth
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.module.service.NOTE_LIST_TO_LESSON_CODE
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

import java.util.UUID

import kotlinx.android.synthetic.main.note_item.*

class NoteCollectionItemBinder (
    var listener: OnClickNoteCollectionItem,
    var boxListener: OnClickNoteCollectionBox,
    var tagMap: Map<Long, NoteTag>,
): SimpleItemViewBinder<NoteCollectionItem>() {
    override fun getLayoutResId(): Int { // 布局文件id
        return R.layout.note_item
    }

    override fun onBindViewHolder(
        holder: KotlinViewHolder,
        item: NoteCollectionItem
    ) {
        // For example, an item width of 960px gives a height of 9*960/16 = 540px.
        val itemWidth = UiUtil.getScreenWidth(holder.context!!) - UiUtil.dp2px(40f)
        // 宽高比    16:9
        val itemHeight = 9 * itemWidth / 16
        holder.imageScrollView.setWidthAndHeight(itemWidth, itemHeight)
        holder.rcLayout.setWidth(itemWidth)
        val noteContent = JsonUtils.parse(item.note.content, LessonTipsCollectionContent::class.java)
        ImageLoadUtil.loadNetImage(holder.note_image, noteContent?.url)

        if(item.note.tagIds.isNotEmpty()) {
//            添加tag
            holder.tag_container.isVisible = true
            // The holder is reused between notes, so old tag views must be cleared first or they
            // would pile up alongside the new ones.
            holder.tag_container.removeAllViews()
            // addTag may hide the container again if no tag ends up fitting.
            addTag(holder, item, tagMap)
        } else {
            holder.tag_container.isVisible = false
        }

        // Only ItemSelectedStatusAll shows the fully selected icon; every other status shows the
        // unselected box.
        if(item.isEditMode) {
//            编辑态
            when(item.selectedStatus) {
                ItemSelectedStatus.ItemSelectedStatusUnSelected -> {
                    holder.note_select_box.setImageResource(R.drawable.unselect_box)
                }
                ItemSelectedStatus.ItemSelectedStatusAll -> {
                    holder.note_select_box.setImageResource(R.drawable.total_select_box)
                }
                else -> {
                    holder.note_select_box.setImageResource(R.drawable.unselect_box)
                }
            }
            holder.note_select_box.isVisible = true
            // Both the box and the whole row report the item to boxListener, so a tap anywhere on
            // the row counts as a selection tap.
            holder.note_select_box.onClick {
                boxListener.onClickItem(item)
            }
            holder.rcLayout.onClick {
                boxListener.onClickItem(item)
            }
            // This replaces any lesson-jump handler left from a non-edit binding, so the button
            // does nothing in edit mode.
            holder.go_to_lesson.onClick {
//                do nothing
            }
        } else {
//            非编辑态
            holder.note_select_box.isVisible = false
            holder.rcLayout.onClick(1000L) {
                listener.onClickItem(item)
            }
            // jumpFlag alone decides between the working lesson link and the disabled icon with
            // its toast.
            if(item.note.jumpFlag){
                holder.go_to_lesson.setImageResource(R.drawable.can_go_to_lesson)
                holder.go_to_lesson.onClick {
                    // onReview is called before navigation starts.
                    listener.onReview(item)
                    // Each tap builds a new random courseUUID; courseId comes from the note's
                    // breakPoint, and lessonNoteId is the note's id, while the other fields are
                    // fixed to 0 or empty strings.
                    ServiceManager.getService(ILessonService::class.java).gotoLesson(
                        holder.context!!,
                        LessonParam(
                            requestCode = NOTE_LIST_TO_LESSON_CODE,
                            enterFrom = LessonFrom.NOTE,
                            version = item.lesson.dataFormatVersion,
                            courseId = item.note.breakPoint.courseId,
                            courseUUID = UUID.randomUUID().toString(),
                            courseName = "",
                            lessonGroupId = item.lesson.lessonGroupId,
                            lessonId = item.lesson.lessonId,
                            moduleId = 0,
                            teacherId =0,
                            lessonEnterFrom = "",
                            lessonNoteId = item.note.id
                        )
                    )
                }
            } else {
                holder.go_to_lesson.setImageResource(R.drawable.cannot_go_to_lesson)
                holder.go_to_lesson.onClick {
                    // The toast says that the explanation mode changed after the note was taken,
                    // so replay is not supported yet.
                    PonyToast.showToast("记笔记后切换过讲解方式，暂不支持回看哦")
                }
            }
        }


    }
    // Returns the pixel width of the text drawn at 12 times the display density, the same nominal
    // size the tag views use; addTag uses it to decide whether a tag fits.
    private fun measureText(text: String, context: Context): Float {
        val paint = TextPaint()
        paint.isAntiAlias = true;
        paint.textSize = 12 * UiUtil.getResources(context).displayMetrics.density;
        return paint.measureText(text);
    }
    private fun addTag(holder: KotlinViewHolder, item: NoteCollectionItem, tagMap: Map<Long, NoteTag>) {
        // This is the horizontal budget for tags. Each shown tag costs its text width plus 32dp
        // (12dp of padding on each side plus the 8dp left margin). At density 1 with a 300px
        // budget, a 100px tag costs 132 and leaves 168. A following 150px tag would need 182, so
        // it is dropped, but later shorter tags can still fit because the loop continues.
        var totalWidth =  UiUtil.getScreenWidth(holder.context!!) - UiUtil.dp2px( 52f);
        for(i in item.note.tagIds) {
            var it = i.toLong();
            val textView = TextView(holder.context)
            textView.isInvisible = true;
            // Ids with no entry in tagMap are skipped before any view is added.
            if(tagMap[it] == null) continue;
            textView.setSingleLine();
            textView.setText(tagMap.get(it)?.content)
            val tagWidth = tagMap.get(it)?.content?.let { content -> measureText(content, holder.context!!) };

            textView.textSize = 12f;
            // 设置文字颜色
            textView.setTextColor(UiUtil.getColor(holder.context!!,
                R.color.F1));
            textView.typeface = Typeface.DEFAULT;
            textView.height = UiUtil.dp2px(24f);
            // 设置文本居中:
            textView.gravity = Gravity.CENTER;
            // 设置文字左右padding
            textView.padding(UiUtil.dp2px(12f), 0, UiUtil.dp2px(12f), 0)
            textView.background =
                UiUtil.getDrawable(holder.context!!, R.drawable.note_tag_bg)
            holder.tag_container.addView(textView);
            textView.margin(UiUtil.dp2px(8f), UiUtil.dp2px(6f), 0, 0);
            // A tag whose content is null has no width, so its view is removed just like one that
            // does not fit.
            if(tagWidth != null){
                if(totalWidth >= tagWidth + UiUtil.dp2px(32f)){
                    totalWidth = totalWidth - tagWidth.toInt() -  UiUtil.dp2px(32f)
                    textView.isVisible = true;
                }
                else
                    holder.tag_container.removeView(textView);
            }
            else {
                holder.tag_container.removeView(textView);
            }
        }

        // The container is hidden when every id was unknown, empty or too wide.
        if(holder.tag_container.childCount == 0){
            holder.tag_container.isVisible = false
        }
    }
    // Callbacks for normal mode: onClickItem fires on a row tap, and onReview fires just before
    // the lesson is opened.
    interface OnClickNoteCollectionItem {
        fun onClickItem(item: NoteCollectionItem);
        fun onReview(item: NoteCollectionItem);
    }
    // Callback for edit mode, fired by taps on either the select box or the row.
    interface OnClickNoteCollectionBox {
        fun onClickItem(item: NoteCollectionItem);
    }
}
