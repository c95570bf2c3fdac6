/*
 * Binds one row of a multitype RecyclerView list that shows a branch choice: a connector line, the
 * chosen option's icon and name on one side, up to four other option names in the remaining slots,
 * and a dotted path through three guide rows. Only the from values 2 and 4 pick a layout; any
 * other value leaves the connectors and chosen slot unchanged and fills no other slots. Taps on
 * the other slots go through onClickBranch, which maps the slot back to the question node's
 * possible choices and passes the result to its clickBranchListener.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.ui.ShadowLayerView
import com.bytedance.edu.pony.framework.recyclerview.multitype.itembinder.ItemViewBinder

class ConnectChoiceItem  : ItemViewBinder<ConnectChoiceItemData, ConnectChoiceItem.ViewHolder>() {
    /**
     * Looks up every child view once, when the holder is created, so binding does no view lookups.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topConnectView: View
        val bottomConnectView: View
        val topIconView: ImageView
        val topTextView: TextView
        val topMidIconView: ImageView
        val topMidTextView: TextView
        val midIconView: ImageView
        val midTextView: TextView
        val midBottomIconView: ImageView
        val midBottomTextView: TextView
        val bottomIconView: ImageView
        val bottomTextView: TextView
        val pathView: ChoiceDottedPathView
        val topAreaLineView: View
        val midAreaLineView: View
        val bottomAreaLineView: View
        val topShadow : ShadowLayerView
        val topMidShadow : ShadowLayerView
        val midShadow : ShadowLayerView
        val midBottomShadow : ShadowLayerView
        val bottomShadow : ShadowLayerView

        init {
            topConnectView = itemView.findViewById(R.id.top_connect_path_view)
            bottomConnectView = itemView.findViewById(R.id.bottom_connect_path_view)
            topIconView = itemView.findViewById(R.id.top_icon_view)
            topTextView = itemView.findViewById(R.id.top_text_view)
            topMidIconView = itemView.findViewById(R.id.top_mid_icon_view)
            topMidTextView = itemView.findViewById(R.id.top_mid_text_view)
            midIconView = itemView.findViewById(R.id.mid_icon_view)
            midTextView = itemView.findViewById(R.id.mid_text_view)
            midBottomIconView = itemView.findViewById(R.id.mid_bottom_icon_view)
            midBottomTextView = itemView.findViewById(R.id.mid_bottom_text_view)
            bottomIconView = itemView.findViewById(R.id.bottom_icon_view)
            bottomTextView = itemView.findViewById(R.id.bottom_text_view)
            pathView = itemView.findViewById(R.id.path_view)
            topAreaLineView = itemView.findViewById(R.id.top_area_mid_line)
            midAreaLineView = itemView.findViewById(R.id.mid_area_mid_line)
            bottomAreaLineView = itemView.findViewById(R.id.bottom_area_mid_line)
            topShadow = itemView.findViewById(R.id.top_shadow)
            topMidShadow = itemView.findViewById(R.id.top_mid_shadow)
            midShadow = itemView.findViewById(R.id.mid_shadow)
            midBottomShadow = itemView.findViewById(R.id.mid_bottom_shadow)
            bottomShadow = itemView.findViewById(R.id.bottom_shadow)
        }
    }

    /**
     * The dotted path is handled last because it may defer itself until the row has been laid out.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: ConnectChoiceItemData) {
        handleConnectPath(holder, item)
        handleIconAndText(holder, item)
        handleDottedPath(holder, item)
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden connector's space, so the other views do not
     * shift between rows.
     */
    private fun handleConnectPath(holder: ViewHolder, item: ConnectChoiceItemData) {
        if (item.from == 2) {
            holder.topConnectView.visibility = View.VISIBLE
            holder.topConnectView.setBackgroundColor(item.lineColor)
            holder.bottomConnectView.visibility = View.INVISIBLE
        } else if (item.from == 4) {
            holder.topConnectView.visibility = View.INVISIBLE
            holder.bottomConnectView.visibility = View.VISIBLE
            holder.bottomConnectView.setBackgroundColor(item.lineColor)
        }
    }

    /**
     * If the row is not measured yet, it reposts itself to the view's queue and retries after the
     * next layout pass, repeating until both width and height are positive.
     */
    private fun handleDottedPath(holder: ViewHolder, item: ConnectChoiceItemData) {
        // item 可能没有顶起高度，这里需要等待 item 渲染好后在绘制折线，否则没有高度，折点位置拿不到，绘制失败
        if (holder.itemView.width > 0 && holder.itemView.height > 0) {
            // Each Y is the vertical centre of a guide view in the row's coordinates, for example
            // top 40 and bottom 60 give 50f.
            val topY = (holder.topAreaLineView.top + holder.topAreaLineView.bottom) / 2f
            val midY = (holder.midAreaLineView.top + holder.midAreaLineView.bottom) / 2f
            val bottomY = (holder.bottomAreaLineView.top + holder.bottomAreaLineView.bottom) / 2f
            holder.pathView.setData(item, topY, midY, bottomY)
        } else {
            holder.itemView.post {
                handleDottedPath(holder, item)
            }
        }
    }

    /**
     * The chosen option takes the top slot for from 2 and the bottom slot for from 4, and its icon
     * is made non-clickable.
     */
    private fun handleIconAndText(holder: ViewHolder, item: ConnectChoiceItemData) {
        if (item.from == 2) {
            holder.topIconView.visibility = View.VISIBLE
            holder.topTextView.visibility = View.VISIBLE
            holder.topIconView.setImageResource(item.choiceIcon)
            holder.topIconView.isClickable = false
            holder.topTextView.text = item.choiceName
        } else if (item.from == 4) {
            holder.bottomIconView.visibility = View.VISIBLE
            holder.bottomTextView.visibility = View.VISIBLE
            holder.bottomIconView.setImageResource(item.choiceIcon)
            holder.bottomIconView.isClickable = false
            holder.bottomTextView.text = item.choiceName
        }
        // The other slots are ordered outward from the side opposite the chosen one, skipping the
        // chosen slot: for 2 from bottom upward, for 4 from top downward.
        val fromList = when (item.from) {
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
        for ((index, pair) in fromList.withIndex()) {
            val iconView = pair.first
            val tvView = pair.second
            // Slots past the name list are hidden, so with from 4 and two names, top and topMid
            // show while mid and midBottom are invisible; names beyond the fourth are never shown.
            if (index >= item.otherOptionNameList.size) {
                iconView.visibility = View.INVISIBLE
                tvView.visibility = View.INVISIBLE
            } else {
                iconView.visibility = View.VISIBLE
                tvView.visibility = View.VISIBLE
                // Every visible slot shares the row's lock state, so all of them show either the
                // lock icon or the missed-branch icon.
                if (!item.isLock) {
                    iconView.setImageResource(R.drawable.course_ic_lesson_map_miss_branch)
                } else {
                    iconView.setImageResource(R.drawable.course_ic_branch_lock)
                }
                // The captured index is the slot's position in fromList, which onClickBranch turns
                // back into a choice.
                iconView.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        onClickBranch(item, index, item.isLock)
                    }
                })
                tvView.text = item.otherOptionNameList[index]
            }
        }
        // Each shadow copies its icon's visibility; on the chosen side the shadow is hidden, while
        // the far end's shadow follows its icon.
        holder.topMidShadow.visibility = holder.topMidIconView.visibility
        holder.midShadow.visibility = holder.midIconView.visibility
        holder.midBottomShadow.visibility = holder.midBottomIconView.visibility
        if (item.from == 2) {
            holder.topShadow.visibility = View.INVISIBLE
            holder.bottomShadow.visibility = holder.bottomIconView.visibility
        } else if (item.from == 4) {
            holder.topShadow.visibility = holder.topIconView.visibility
            holder.bottomShadow.visibility = View.INVISIBLE
        }
    }

    /**
     * When locked, the listener is called with null and no choice is looked up.
     */
    private fun onClickBranch(item: ConnectChoiceItemData, drawIndex: Int, isLock: Boolean) {
        if (isLock) {
            item.questionNodeData.clickBranchListener.invoke(null)
            return
        }
        if (item.questionNodeData.originData.questionNode == null) {
            return
        }
        val possibleChoices = item.questionNodeData.originData.questionNode?.possibleChoices ?: return
        if (possibleChoices.isEmpty()) return
        // Null entries are dropped first, so slot indexes count only non-null choices.
        var realList = possibleChoices.filterNotNull()
        if (item.from == 2) {
            // For from 2 the slots fill from the bottom, so the list is reversed: choices [A, B,
            // C] become [C, B, A], and a tap on the bottom slot (index 0) reports C.
            realList = realList.reversed()
        }

        val size = realList.size
        val index = drawIndex
        // The range is 0 to size minus 1, so an index with no matching choice reports nothing.
        if (index in 0..size.dec()) {
            item.questionNodeData.clickBranchListener.invoke(realList[index])
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing false leaves attaching the view to the RecyclerView.
        val view = inflater.inflate(R.layout.course_item_connocet_choice, parent, false)
        return ViewHolder(view)
    }

}
