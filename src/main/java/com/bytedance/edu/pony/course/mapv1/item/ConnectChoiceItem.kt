/*
 * Binds one course-map row that shows a main branch plus up to four other branches of a question
 * node, using a ConnectChoiceItemData. onCreateViewHolder inflates the row, and onBindViewHolder
 * then draws the connecting line, fills the icon and text slots, and passes marker positions to
 * the dotted path view once the row has a size. Every method first asks PatchProxy and, when the
 * result reports support, uses that result instead of running its own body. Tapping an
 * other-branch icon maps its slot index back to a choice and reports it through the node's click
 * listener.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.ui.ShadowLayerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

class ConnectChoiceItem : ItemViewBinder<ConnectChoiceItemData, ConnectChoiceItem.ViewHolder>() {
    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class; it starts as null and, living in
         * the companion, is shared by all instances.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each slot view is looked up once when the holder is created, so binding only changes view
     * properties.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topConnectView = itemView.findViewById<View>(R.id.top_connect_path_view)        // 连接上方的线
        val bottomConnectView = itemView.findViewById<View>(R.id.bottom_connect_path_view)  // 连接下方的线
        val topIconView = itemView.findViewById<ImageView>(R.id.top_icon_view)              // 上方图标
        val topTextView = itemView.findViewById<TextView>(R.id.top_text_view)               // 上方文字
        val topMidIconView = itemView.findViewById<ImageView>(R.id.top_mid_icon_view)       // 上中(上右)图标
        val topMidTextView = itemView.findViewById<TextView>(R.id.top_mid_text_view)        // 上中(上右)文字
        val midIconView = itemView.findViewById<ImageView>(R.id.mid_icon_view)              // 中(右)图标
        val midTextView = itemView.findViewById<TextView>(R.id.mid_text_view)               // 中(右)文字
        val midBottomIconView = itemView.findViewById<ImageView>(R.id.mid_bottom_icon_view) // 中下(下右)图标
        val midBottomTextView = itemView.findViewById<TextView>(R.id.mid_bottom_text_view)  // 中下(下右)文字
        val bottomIconView = itemView.findViewById<ImageView>(R.id.bottom_icon_view)        // 下方图标
        val bottomTextView = itemView.findViewById<TextView>(R.id.bottom_text_view)         // 下方文字

        val pathView = itemView.findViewById<ChoiceDottedPathView>(R.id.path_view)
        /**
         * These three views serve only as position markers: handleDottedPath reads their top and
         * bottom to get the target heights for the dotted path.
         */
        val topAreaLineView = itemView.findViewById<View>(R.id.top_area_mid_line)
        val midAreaLineView = itemView.findViewById<View>(R.id.mid_area_mid_line)
        val bottomAreaLineView = itemView.findViewById<View>(R.id.bottom_area_mid_line)

        val topShadow: ShadowLayerView = itemView.findViewById(R.id.top_shadow)// 上方阴影
        val topMidShadow: ShadowLayerView = itemView.findViewById(R.id.top_mid_shadow)// 上中阴影
        val midShadow: ShadowLayerView = itemView.findViewById(R.id.mid_shadow)// 中阴影
        val midBottomShadow: ShadowLayerView = itemView.findViewById(R.id.mid_bottom_shadow)// 中下阴影
        val bottomShadow: ShadowLayerView = itemView.findViewById(R.id.bottom_shadow)// 下方阴影
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val patchProxyResult = PatchProxy.proxy(arrayOf(inflater, parent), this, changeQuickRedirect, false, 2490)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ViewHolder
        }
        // attachToRoot is false so RecyclerView attaches the view itself, while parent still
        // supplies the layout params; the non-null assertion throws if inflate returns null.
        val itemView = inflater.inflate(R.layout.map_v1_item_connected_choice, parent, false)!!
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ConnectChoiceItemData) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 2495)
        if (patchProxyResult.isSupported) {
            return
        }
        handleConnectPath(holder, item)

        handleIconAndText(holder, item)

        handleDottedPath(holder, item)
    }

    // 处理对应的icon和文字
    private fun handleIconAndText(holder: ViewHolder, item: ConnectChoiceItemData) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 2497)
        if (patchProxyResult.isSupported) {
            return
        }

        // from: 2 主选项在上方, 4 主选项在下方
        when (item.from) {
            2 -> {
                holder.topIconView.visibility = View.VISIBLE
                holder.topTextView.visibility = View.VISIBLE
                holder.topIconView.setImageResource(item.choiceIcon)
                holder.topIconView.isClickable = false
                holder.topTextView.text = item.choiceName
            }
            4 -> {
                holder.bottomIconView.visibility = View.VISIBLE
                holder.bottomTextView.visibility = View.VISIBLE
                holder.bottomIconView.setImageResource(item.choiceIcon)
                holder.bottomIconView.isClickable = false
                holder.bottomTextView.text = item.choiceName
            }
        }

        // Other branches fill the slots from the end opposite the main choice: upward from the
        // bottom for from 2, downward from the top for from 4. Any other value gives an empty
        // list, so the loop below changes nothing.
        val mayUseInflateKeys = when (item.from) {
            2 -> {
                listOf(
                    holder.bottomIconView to holder.bottomTextView,
                    holder.midBottomIconView to holder.midBottomTextView,
                    holder.midIconView to holder.midTextView,
                    holder.topMidIconView to holder.topMidTextView
                )
            }
            4 -> {
                listOf(
                    holder.topIconView to holder.topTextView,
                    holder.topMidIconView to holder.topMidTextView,
                    holder.midIconView to holder.midTextView,
                    holder.midBottomIconView to holder.midBottomTextView
                )
            }
            else -> {
                emptyList()
            }
        }

        // Example: with from 4 and two other names, the top and top-mid slots become visible with
        // names 0 and 1, and the mid and mid-bottom slots become INVISIBLE. INVISIBLE rather than
        // GONE keeps each slot's space in the layout.
        mayUseInflateKeys.forEachIndexed { index, pair ->
            if (index >= item.otherOptionNameList.size) {               // 不需要用到，置为 INVISIBLE
                pair.first.visibility = View.INVISIBLE
                pair.second.visibility = View.INVISIBLE
            } else {                                                    // 需要用到，填上属性图标和名称
                pair.first.visibility = View.VISIBLE
                pair.second.visibility = View.VISIBLE

                // The same icon goes on every used slot, chosen only by the item-wide lock flag.
                if (!item.isLock) {
                    // 没有被锁定
                    pair.first.setImageResource(R.drawable.course_ic_lesson_map_miss_branch)
                } else {
                    // 被锁定
                    pair.first.setImageResource(R.drawable.course_ic_branch_lock)
                }
                // The lambda captures this binding's item and index, and setting it replaces any
                // listener left on this view by an earlier binding.
                pair.first.setOnClickListener {
                    val clickProxyResult = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 2489)
                    if (clickProxyResult.isSupported) {
                        return@setOnClickListener
                    }

                    onClickBranch(item, index, item.isLock)
                }

                pair.second.text = item.otherOptionNameList[index]
            }
        }

        // Shadows copy the icon visibility, so they must be set after the loop has decided which
        // slots are shown.
        holder.topMidShadow.visibility = holder.topMidIconView.visibility
        holder.midShadow.visibility = holder.midIconView.visibility
        holder.midBottomShadow.visibility = holder.midBottomIconView.visibility
        // The main choice's shadow is hidden and the far-end shadow follows its icon. For example,
        // from 2 with one other name leaves only bottomShadow visible.
        when (item.from) {
            2 -> {
                holder.topShadow.visibility = View.INVISIBLE
                holder.bottomShadow.visibility = holder.bottomIconView.visibility
            }
            4 -> {
                holder.topShadow.visibility = holder.topIconView.visibility
                holder.bottomShadow.visibility = View.INVISIBLE
            }
        }
    }

    // 处理连接线
    private fun handleConnectPath(holder: ViewHolder, item: ConnectChoiceItemData) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 2491)
        if (patchProxyResult.isSupported) {
            return
        }
        // The connecting line is shown on the main choice's side and tinted with lineColor. Any
        // other from value leaves both lines as they were.
        when (item.from) {
            2 -> {
                holder.topConnectView.visibility = View.VISIBLE
                holder.topConnectView.setBackgroundColor(item.lineColor)
                holder.bottomConnectView.visibility = View.INVISIBLE
            }
            4 -> {
                holder.topConnectView.visibility = View.INVISIBLE
                holder.bottomConnectView.visibility = View.VISIBLE
                holder.bottomConnectView.setBackgroundColor(item.lineColor)
            }
        }
    }

    private fun handleDottedPath(holder: ViewHolder, data: ConnectChoiceItemData) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(holder, data), this, changeQuickRedirect, false, 2493)
        if (patchProxyResult.isSupported) {
            return
        }
        // 尚未完成布局时，等布局后再计算
        if (holder.itemView.width <= 0 || holder.itemView.height <= 0) {
            holder.itemView.post {
                val postProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 2488)
                if (postProxyResult.isSupported) {
                    return@post
                }
                handleDottedPath(holder, data)
            }
            return
        }
        // Each target is the vertical midpoint of a marker in its parent's coordinates. For
        // example, top 40 and bottom 43 give 41.5f, because dividing by 2f keeps the fraction.
        val upperTargetPos = (holder.topAreaLineView.top + holder.topAreaLineView.bottom) / 2f
        val midTargetPos = (holder.midAreaLineView.top + holder.midAreaLineView.bottom) / 2f
        val bottomTargetPos = (holder.bottomAreaLineView.top + holder.bottomAreaLineView.bottom) / 2f
        holder.pathView.setData(data, upperTargetPos, midTargetPos, bottomTargetPos)
    }

    /**
     * drawIndex is the slot index from the loop in handleIconAndText, not an index into
     * possibleChoices as stored.
     */
    private fun onClickBranch(item: ConnectChoiceItemData, drawIndex: Int, isLock: Boolean) {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(item, drawIndex, (if (isLock) 1 else 0).toByte()), this, changeQuickRedirect, false, 2494
        )
        if (patchProxyResult.isSupported) {
            return
        }
        // A locked row reports the tap with null instead of a choice and skips the lookup.
        if (isLock) {
            item.questionNodeData.clickBranchListener.invoke(null)
            return
        }
        if (item.questionNodeData.originData.questionNode == null) {
            return
        }
        if (item.questionNodeData.originData.questionNode.possibleChoices.isNullOrEmpty()) {    // 根据 draw 到的分支来反推 brandId
            return
        }
        // filterNotNull removes null entries before indexing, so drawIndex counts only non-null
        // choices.
        val choices = item.questionNodeData.originData.questionNode.possibleChoices!!.filterNotNull()
        // Slots for from 2 are filled bottom-up, so the list is reversed to match. For choices [A,
        // B, C], slot 0 gives C with from 2 and A with any other value.
        val fishedChoices = when (item.from) {
            2 -> choices.reversed()
            else -> choices
        }
        // A slot with no matching choice does nothing when tapped.
        if (fishedChoices.size <= drawIndex || drawIndex < 0) return
        item.questionNodeData.clickBranchListener.invoke(fishedChoices[drawIndex])
    }
}
