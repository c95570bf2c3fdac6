/*
 * Handles a click on a tab of the map fragment. It selects the tab in the view model, moves the
 * indicator and scrolls the list, then reports a change_module event to the web view bridge and to
 * the fragment listener. updateTabData runs first so that the event carries the newly selected
 * module id.
 */
package com.bytedance.edu.pony.course.mapv1

import android.view.View
import android.widget.TextView
import com.bytedance.pony.xspace.web.jsbridge.JsBridgeProvider

/**
 * 章节tab的点击事件监听类
 */
class TabClickListener(private val index: Int, private val tabView: TextView,
                       private val fragment: LessonMapPathFragment,
                       private val tabs: List<ChapterTabData>) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.updateTabData(index)
        fragment.moveIndicator(tabView)
        fragment.scrollerHandler.smoothScrollTabIndexPosition(index)

        val event = fragment.viewModel.parseClickModuleTextHitPoint()
        fragment.webView?.let {
            JsBridgeProvider.fireJsEvent("map.onBuriedPoint", event, it)
        }
        fragment.listener?.onEvent?.invoke(event.event, event.params)
    }
}
