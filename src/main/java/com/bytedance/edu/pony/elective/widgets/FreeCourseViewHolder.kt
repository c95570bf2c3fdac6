/*
 * Binds a FreeCourseEntity to its FreeCourseWidgets view and routes clicks. onBind sets a click
 * handler on the whole widget and another through setBookAtOnceClick, and both report the bound
 * position and item to the same OnClickItemListener. It then fills the view through bindView and
 * sets the widget's top margin from item.topMargin, building fallback margin params when the
 * existing ones cannot be used.
 */
package com.bytedance.edu.pony.elective.widgets

import android.view.View
import android.view.ViewGroup

import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener

class FreeCourseViewHolder(
  private val mFreeCourseWidgets: FreeCourseWidgets,
  private val mOnClickItemListener: OnClickItemListener<FreeCourseEntity>
) : BaseHomeViewHolder<FreeCourseEntity>(mFreeCourseWidgets) {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun onBind(position: Int, item: FreeCourseEntity) {
    val redirector = PatchProxy.proxy(arrayOf(position, item), this, Companion.changeQuickRedirect, false, 3352)
    if (redirector.isSupported) {
      redirector.result
    } else {
      val context = mFreeCourseWidgets.context
      // The lambda captures this bind's position and item, so it is set again on every bind.
      mFreeCourseWidgets.onClick {
        val redirector2 = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 3350)
        if (redirector2.isSupported) {
          redirector2.result
        } else {
          mOnClickItemListener?.onClickItem(position, item)
        }
      }
      mFreeCourseWidgets.bindView(item)
      // 处理容错逻辑
      var params: ViewGroup.MarginLayoutParams? = null
      try {
        // A ClassCastException is thrown when the parent supplied non-margin params. Because the
        // target type is non-null, missing params also throw here, and both cases are caught
        // below.
        params = mFreeCourseWidgets.layoutParams as ViewGroup.MarginLayoutParams
      } catch (e: Exception) {
        e.printStackTrace()
        // The fallback fills the width, wraps the height and passes 4f to UiUtil.dp2px for each
        // side margin.
        params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftMargin = UiUtil.dp2px(context, 4f)
        params.rightMargin = UiUtil.dp2px(context, 4f)
      }
      // This uses the item's value, which is 4F unless the entity set another.
      params?.topMargin = UiUtil.dp2px(context, item.topMargin)
      mFreeCourseWidgets.setBookAtOnceClick(object : View.OnClickListener {
        override fun onClick(v: View) {
          val redirector3 = PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 3351)
          if (redirector3.isSupported) {
            redirector3.result
          } else {
            mOnClickItemListener?.onClickItem(position, item)
          }
        }
      })
      // The params are assigned back last so a fallback object is actually attached and the
      // changed top margin triggers a new layout.
      mFreeCourseWidgets.layoutParams = params
    }
  }
}
