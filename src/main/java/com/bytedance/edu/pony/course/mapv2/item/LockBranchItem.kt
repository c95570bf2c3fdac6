/*
 * Binds lock-branch rows in a RecyclerView. Each bind waits until the row has been laid out. It
 * then shows a number of lock icons with matching shadows and passes the vertical midpoints of two
 * marker views to the row's LockPathView. Icon order depends on the item's from value, so the same
 * count fills the column from the top or from the bottom. iconViewList is scratch state on the
 * binder, rebuilt at the start of every handleIcon call.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.ui.ShadowLayerView
import com.bytedance.edu.pony.framework.recyclerview.multitype.itembinder.ItemViewBinder
import com.bytedance.edu.pony.framework.utils.ToastUtil

class LockBranchItem : ItemViewBinder<LockBranchItemData, LockBranchItem.ViewHolder>() {
    /**
     * Holds the icons in reveal order for one bind. It is shared by all holders bound through this
     * binder, so its contents only hold inside handleIcon.
     */
    private val iconViewList = mutableListOf<View>();

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.course_item_lock_branch, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: LockBranchItemData
    ) {
        // Marker tops and bottoms are zero before layout, so the bind is posted and retried with
        // the same holder and item.
        if (holder.itemView.width <= 0 || holder.itemView.height <= 0) {
            holder.lockPathView.post {
                onBindViewHolder(holder, item)
            }
            return
        }
        handleIcon(holder, item)


        // Midpoint in the parent's coordinates, e.g. a top of 40 and a bottom of 60 give 50.
        val topAreaMidY =
            (holder.topAreaLineView.top + holder.topAreaLineView.bottom) / 2f
        val bottomAreaMidY =
            (holder.bottomAreaLineView.top + holder.bottomAreaLineView.bottom) / 2f

        holder.lockPathView.bindData(item, topAreaMidY, bottomAreaMidY)
    }

    private fun handleIcon(holder: ViewHolder, item: LockBranchItemData) {
        iconViewList.clear()
        // 按来源决定锁图标的显示顺序
        if (item.from == 2) {
            iconViewList.add(holder.topLockIcon)
            iconViewList.add(holder.topMidLockIcon)
            iconViewList.add(holder.midLockIcon)
            iconViewList.add(holder.midBottomLockIcon)
            iconViewList.add(holder.bottomLockIcon)
        } else if (item.from == 4) {
            iconViewList.add(holder.bottomLockIcon)
            iconViewList.add(holder.midBottomLockIcon)
            iconViewList.add(holder.midLockIcon)
            iconViewList.add(holder.topMidLockIcon)
            iconViewList.add(holder.topLockIcon)
        }

        for ((index, view) in iconViewList.withIndex()) {
            // With from 2 and num 3, top, topMid and mid show while midBottom and bottom hide. A
            // num of 5 or more shows all icons; 0 or less hides all.
            if (index < item.num) {
                view.visibility = View.VISIBLE
                view.setOnClickListener {
                    ToastUtil.showToast("当前选项未解锁")
                }
            } else {
                // INVISIBLE keeps the icon's space in the layout. Clearing clickable undoes the
                // clickable state that setOnClickListener set on an earlier bind.
                view.visibility = View.INVISIBLE
                view.isClickable = false
            }
        }

        // Runs after the loop so each shadow copies its icon's final visibility.
        holder.topShadow.visibility = holder.topLockIcon.visibility
        holder.topMidShadow.visibility = holder.topMidLockIcon.visibility
        holder.midShadow.visibility = holder.midLockIcon.visibility
        holder.midBottomShadow.visibility = holder.midBottomLockIcon.visibility
        holder.bottomShadow.visibility = holder.bottomLockIcon.visibility

    }

    /**
     * Looks up every row view once, when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lockPathView: LockPathView = itemView.findViewById(R.id.lock_path_view)
        val topAreaLineView: View =
            itemView.findViewById(R.id.top_area_mid_line)
        val bottomAreaLineView: View =
            itemView.findViewById(R.id.bottom_area_mid_line)


        val topLockIcon: ImageView =
            itemView.findViewById(R.id.top_lock_icon)
        val topMidLockIcon: ImageView =
            itemView.findViewById(R.id.top_mid_lock_icon)
        val midLockIcon: ImageView =
            itemView.findViewById(R.id.mid_lock_icon)
        val midBottomLockIcon: ImageView =
            itemView.findViewById(R.id.mid_bottom_lock_icon)
        val bottomLockIcon: ImageView =
            itemView.findViewById(R.id.bottom_lock_icon)

        val topShadow: ShadowLayerView =
            itemView.findViewById(R.id.top_shadow)
        val topMidShadow: ShadowLayerView =
            itemView.findViewById(R.id.top_mid_shadow)
        val midShadow: ShadowLayerView =
            itemView.findViewById(R.id.mid_shadow)
        val midBottomShadow: ShadowLayerView =
            itemView.findViewById(R.id.mid_bottom_shadow)
        val bottomShadow: ShadowLayerView =
            itemView.findViewById(R.id.bottom_shadow)

    }

}
