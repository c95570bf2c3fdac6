package com.bytedance.edu.pony.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.framework.utils.UiUtil

/**
 * Inflates main_widget_teacher as a TeacherWidget, fills its name and avatar, and appends it to
 * the given container with wrap-content size and a 20dp right margin.
 */
class TeacherWidgetBuilder(private val url: String?, private val name: String?) {


    fun build(inflater: LayoutInflater, container: ViewGroup) : TeacherWidget {
        // With a null root the layout's own root layout attributes are ignored, so sizing and
        // margin come from the params built below; the cast fails if the layout root is not a
        // TeacherWidget.
        var widget  = inflater.inflate(R.layout.main_widget_teacher, null, false) as TeacherWidget
        widget.setName(name)
        widget.setAvatarUrl(url)
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.rightMargin = UiUtil.dp2px(container.context, 20F)
        container.addView(widget, params)
        return widget
    }
}
