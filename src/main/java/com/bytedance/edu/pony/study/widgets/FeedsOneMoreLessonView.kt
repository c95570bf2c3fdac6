/*
 * Binds a single one-more-lesson card. Title, message and image are set only when their field is
 * non-null, so a null field leaves whatever the view showed before. A tap on touch_area sends the
 * entity's requestBody to the listener as CLICK_TO_ONE_MORE_LESSON.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.FeedsClickListener
import com.bytedance.edu.pony.study.home.FeedsClickType
import com.bytedance.edu.pony.study.home.FeedsOneMoreLessonEntity
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import kotlinx.android.synthetic.main.feeds_one_more_lesson_layout.view.*

class FeedsOneMoreLessonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.feeds_one_more_lesson_layout, this, true)
    }

    fun bindData(entity: FeedsOneMoreLessonEntity, listener: FeedsClickListener) {
        entity.showTitle?.let { txv_title.text = it }
        entity.showMsg?.let { txv_message.text = it }
        entity.imageUrl?.let { ImageLoadUtil.loadNetImage(ic_one_more, it) }
        // The click action is set on every bind and captures this entity, so the latest bind
        // decides what is sent.
        touch_area.onClick {
            listener.onClick(FeedsClickType.CLICK_TO_ONE_MORE_LESSON, entity.requestBody)
        }
    }
}
