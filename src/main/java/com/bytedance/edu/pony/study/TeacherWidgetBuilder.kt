/*
 * Inflates main_widget_teacher, fills it with the stored url and name, and adds it to the given
 * container, wrapping its content with a 15 dp right margin.
 */
package com.bytedance.edu.pony.study

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TeacherWidgetBuilder(private val url: String?, private val name: String?) {
    fun build(inflater: LayoutInflater, container: ViewGroup): TeacherWidget {
        val proxy = PatchProxy.proxy(arrayOf<Any>(inflater, container), this, changeQuickRedirect, false, 12241)
        if (proxy.isSupported) {
            return proxy.result as TeacherWidget
        }
        // The layout's root must be a TeacherWidget, or the cast throws. inflate returns only
        // after onFinishInflate has bound the child views, so the setters below can use them.
        val teacherWidget = inflater.inflate(R.layout.main_widget_teacher, null, false) as TeacherWidget
        teacherWidget.setName(name)
        teacherWidget.setAvatarUrl(url)
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.rightMargin = UiUtil.dp2px(container.context, 15f)
        container.addView(teacherWidget, lp)
        return teacherWidget
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
