/*
 * Binds a row of five lock icons, arranged top to bottom, with matching shadows. It shows the
 * first item.num icons in the order that item.from picks, and hands the vertical midpoints of the
 * two area mid-line views to LockPathView. Binding waits for layout by posting a retry on
 * lockPathView until the item view has a size. Visible icons show a toast when clicked, and each
 * shadow copies its icon's visibility.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.ui.ShadowLayerView
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

class LockBranchItem : ItemViewBinder<LockBranchItemData, LockBranchItem.ViewHolder>() {

    /**
     * One list is shared by every holder this binder binds. It is cleared at the start of each
     * handleIcon, so it only holds one bind's icons at a time.
     */
    private val iconViewList = mutableListOf<View>()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.map_v1_item_lock_branch, parent, false)
        return ViewHolder(view)
    }

    /**
     * The retry rebinds with the same holder and item that were captured when it was posted.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: LockBranchItemData) {
        // 等待布局完成后再绑定
        if (holder.itemView.width > 0 && holder.itemView.height > 0) {
            handleIcon(holder, item)

            // 两条中线位置
            val upperMidY = (holder.topAreaLineView.top + holder.topAreaLineView.bottom) / 2F
            val lowerMidY = (holder.bottomAreaLineView.top + holder.bottomAreaLineView.bottom) / 2F

            holder.lockPathView.bindData(item, upperMidY, lowerMidY)
        } else {
            holder.lockPathView.post {
                onBindViewHolder(holder, item)
            }
        }


    }

    private fun handleIcon(holder: ViewHolder, item: LockBranchItemData) {
        // 把真实要操作的icon，添加进指定的list
        iconViewList.clear()
        // The order decides which icons count first. With from = 4 and num = 2, bottom and
        // midBottom become visible and the other three invisible. Any other from value leaves the
        // list empty, so no icon changes and the shadows copy the icons' earlier state.
        if (item.from == 2) { // 从上往下
            iconViewList.add(holder.topLockIcon)
            iconViewList.add(holder.topMidLockIcon)
            iconViewList.add(holder.midLockIcon)
            iconViewList.add(holder.midBottomLockIcon)
            iconViewList.add(holder.bottomLockIcon)
        } else if (item.from == 4) { // 从下往上
            iconViewList.add(holder.bottomLockIcon)
            iconViewList.add(holder.midBottomLockIcon)
            iconViewList.add(holder.midLockIcon)
            iconViewList.add(holder.topMidLockIcon)
            iconViewList.add(holder.topLockIcon)
        }

        // 设置小门显隐
        iconViewList.forEachIndexed { index, view ->
            if (index < item.num) {
                view.visibility = View.VISIBLE
                view.setOnClickListener {
                    ToastUtil.showToast("\u5f53\u524d\u9009\u9879\u672a\u89e3\u9501")
                }
            } else {
                view.visibility = View.INVISIBLE
                view.isClickable = false
            }
        }

        // 阴影显隐与图标一致
        holder.topShadow.visibility = holder.topLockIcon.visibility
        holder.topMidShadow.visibility = holder.topMidLockIcon.visibility
        holder.midShadow.visibility = holder.midLockIcon.visibility
        holder.midBottomShadow.visibility = holder.midBottomLockIcon.visibility
        holder.bottomShadow.visibility = holder.bottomLockIcon.visibility
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 负责绘制线
        val lockPathView: LockPathView = itemView.findViewById(R.id.lock_path_view)
        // 上面区域中线
        val topAreaLineView: View = itemView.findViewById(R.id.top_area_mid_line)
        // 下面区域中线
        val bottomAreaLineView: View = itemView.findViewById(R.id.bottom_area_mid_line)

        // 5 个图标
        val topLockIcon: ImageView = itemView.findViewById(R.id.top_lock_icon)
        val topMidLockIcon: ImageView = itemView.findViewById(R.id.top_mid_lock_icon)
        val midLockIcon: ImageView = itemView.findViewById(R.id.mid_lock_icon)
        val midBottomLockIcon: ImageView = itemView.findViewById(R.id.mid_bottom_lock_icon)
        val bottomLockIcon: ImageView = itemView.findViewById(R.id.bottom_lock_icon)

        // 5 个阴影
        val topShadow: ShadowLayerView = itemView.findViewById(R.id.top_shadow)
        val topMidShadow: ShadowLayerView = itemView.findViewById(R.id.top_mid_shadow)
        val midShadow: ShadowLayerView = itemView.findViewById(R.id.mid_shadow)
        val midBottomShadow: ShadowLayerView = itemView.findViewById(R.id.mid_bottom_shadow)
        val bottomShadow: ShadowLayerView = itemView.findViewById(R.id.bottom_shadow)
    }
}
