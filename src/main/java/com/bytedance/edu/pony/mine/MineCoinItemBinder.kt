/*
 * Binds the coin row. While the item's data is pending, it plays the Lottie view in place of the
 * coin icon and amount. Otherwise it stops the animation and shows the amount. The title and the
 * icon URL are applied only when they are non-null, and a click listener, if there is one, is
 * attached to the row.
 */
package com.bytedance.edu.pony.mine

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

/**
 * 金币item Binder
 * 布局包括：
 * 1. icon
 * 2. 标题
 * 3. 金币数量
 */
class MineCoinItemBinder : SimpleItemViewBinder<MineCoinItemData>() {

    override fun getLayoutResId(): Int {
        return R.layout.mine_item_coin_layout
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: MineCoinItemData) {
        val coinValue : TextView = holder.itemView.findViewById(R.id.coin_value_tv)
        val animateCoinView :LottieAnimationView = holder.itemView.findViewById(R.id.coin_lottie)
        val coinIcon :View = holder.itemView.findViewById(R.id.coin_iv)
        // A null data counts as not pending, so it goes to the else branch.
        if(item.data?.pending == true){
            animateCoinView.visibility = View.VISIBLE
            animateCoinView.playAnimation()
            coinValue.visibility = View.GONE
            coinIcon.visibility = View.GONE
        }else{
            animateCoinView.visibility = View.GONE
            animateCoinView.cancelAnimation()
            coinIcon.visibility = View.VISIBLE
            coinValue.visibility = View.VISIBLE
            // Shows 0 when data or money is null. For example, money 120 displays as "120".
            coinValue.text = (item.data?.money?:0L).toString()
        }

        //icon
        item.coinIcon?.let {
            val icon: AppCompatImageView = holder.containerView.findViewById(R.id.icon)
            ImageLoadUtil.loadNetImage(icon, it)
        }

        //title
        item.title?.let {
            val title: AppCompatTextView = holder.containerView.findViewById(R.id.item_title)
            title.text = it
        }

        item.onClickItem?.let { listener ->
            holder.itemView.onClick(1000L) {
                listener(item)
            }
        }
    }
}
