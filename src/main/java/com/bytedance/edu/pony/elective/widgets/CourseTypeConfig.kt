/*
 * Registers CourseTypeEntity rows with the list's view holder config. Items of that class get a
 * bold text view built in code, and that view is wrapped in a CourseTypeViewHolder.
 */
package com.bytedance.edu.pony.elective.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.elective.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

class CourseTypeConfig : BaseViewHolderConfig() {
    override fun itemClassType(): Class<out BaseItemEntity> {
        return CourseTypeEntity::class.java
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        // The cast relies on itemView being the AppCompatTextView that contentView builds.
        return CourseTypeViewHolder(itemView as TextView)
    }

    override fun contentView(context: Context): View {
        return AppCompatTextView(context).apply {
            setTextColor(UiUtil.getColor(context, R.color.F1))
            // The size is in DIP, not SP, so it does not follow the user's font scale setting.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }
    }
}
