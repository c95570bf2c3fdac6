/*
 * Binds a MineQuestionItemData to the historical-questions row. It sets the icon, a capped count
 * taken from data, the title and an optional click callback. Each part is touched only when its
 * source value is non-null.
 */
package com.bytedance.edu.pony.mine

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class MineHistoricalQuestionsItemBinder: SimpleItemViewBinder<MineQuestionItemData>() {
  override fun getLayoutResId(): Int {
    return R.layout.mine_item_historical_questions_layout
  }

  override fun onBindViewHolder(holder: KotlinViewHolder, item: MineQuestionItemData) {
    val questionTip = holder.itemView.findViewById<TextView>(R.id.question_note_value_tv)
    val title = holder.itemView.findViewById<TextView>(R.id.item_title)
    item.questionIcon?.also {
      //需要远端下载
      if (item.needLoading)
        // The network branch loads item.icon, but it runs only when questionIcon is non-null.
        ImageLoadUtil.loadNetImage(holder.containerView.findViewById<AppCompatImageView>(R.id.icon), item.icon)
       else{
        // Otherwise questionIcon is parsed as a drawable resource id and set as the background. A
        // non-numeric string makes toInt throw NumberFormatException.
        holder.containerView.findViewById<AppCompatImageView>(R.id.icon).setBackground(holder.context.getDrawable(it.toInt()))
      }
    }
    item.data?.also {
      // A zero or negative count hides the tip. Above 99 it shows "99+", e.g. 5 shows "5".
      if (it <= 0)
        questionTip.visibility = View.GONE
      else {
        questionTip.visibility = View.VISIBLE
        questionTip.text = if (it > 99) "99+" else "$it"
      }
    }
    item.title?.also{
      title.text = it
    }
    item.onClickItem?.also { onClickItem ->
      holder.itemView.onClick(1000L) {
        onClickItem(item)
      }
    }
  }
}
