/*
 * Rebuilds the feed adapter's contents with the new items placed ahead of the view model's current
 * data, then scrolls by how much the item count changed.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

class FeedsListUpdateRunnable(
        private val newList: List<Any>?,
        private val observer: FeedsListObserver<*>
) : Runnable {

    override fun run() {
        val oldCount = observer.fragment.feedsRvAdapter.itemCount
        //进行判定是否要滚动
        val datas = mutableListOf<Any>()
        // newList must not be null here, because a null emission throws at this point.
        datas.addAll(newList!!)
        datas.addAll(observer.fragment.feedsViewModel.currentDatas)
        val newCount = datas.size
        // For example, with 10 items shown, 3 new items and 10 current items give 13 and an offset
        // of 3; a shorter list makes the offset negative.
        val offset = newCount - oldCount
        observer.fragment.feedsRvAdapter.initData(datas as List<BaseItemEntity>)
        //这里需要考虑offset正负
        observer.fragment.scrollToPosition(offset, UiUtil.dp2px(56f))
    }

}
