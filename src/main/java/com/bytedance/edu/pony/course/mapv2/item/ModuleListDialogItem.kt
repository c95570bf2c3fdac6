/*
 * Binds one row of the module list dialog: it shows the module name and marks the selected module
 * in bold brand colour. The holder keeps the text view's own typeface and colours so that
 * unselected rows can be reset. A tap reports the row's position to the item's clickListener.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.model.DialogData
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

class ModuleListDialogItem : ItemViewBinder<DialogData, ModuleListDialogItem.ViewHolder>(){
  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
    val itemView = inflater.inflate(R.layout.map_v2_item_dialog, parent, false)
    return ViewHolder(itemView)
  }

  override fun onBindViewHolder(holder: ViewHolder, item: DialogData) {
    val tv = holder.textView
    // A missing originData shows an empty name.
    val name = item.tabModel.originData?.moduleName ?: ""
    tv.text = name

    if(item.tabModel.isSelected){
      tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
      tv.setTextColor(tv.resources.getColor(R.color.brand_color,null))
    } else {
      tv.typeface = holder.defaultTypeface
      tv.setTextColor(holder.defaultTextColors)
    }

    tv.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // The position is looked up when the tap happens, not when the row is bound.
        item.clickListener.invoke(getPosition(holder))
      }
    })
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.map_v2_module_dialog_item)
    /**
     * These are read once, just after inflation and before any bind changes the style.
     */
    val defaultTypeface = textView.typeface
    val defaultTextColors = textView.textColors
  }
}
