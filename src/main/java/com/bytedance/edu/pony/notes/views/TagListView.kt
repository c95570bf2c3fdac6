/*
 * A FrameLayout that shows a horizontal strip of note tags, a "no label" text when there are none,
 * and an edit icon. initView must run first: it sets up the RecyclerView, registers the single
 * binder with the adapter and wires the edit click. updateTagList then refills the same list the
 * adapter holds and refreshes it. The other update methods only change the binder's rotation, the
 * empty text's left margin or the icon's padding.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.notes.R
import com.bytedance.noteui.itembinder.NoteDetailBottomBinder
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

class TagListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adapter = MultiTypeAdapter()

    /**
     * The adapter is given this list once in initView, so updates change it in place rather than
     * replacing it.
     */
    private val tagList = mutableListOf<NoteTagWrapper>()
    private val labelBinder = NoteDetailBottomBinder()
    init {
        LayoutInflater.from(context).inflate(R.layout.notes_layout_tage_list, this, true)
    }

    fun initView(editOnClick: () -> Unit){
        findViewById<RecyclerView>(R.id.bottom_recyclerView).initRecyclerView {
            withLinearLayout {
                orientation = RecyclerView.HORIZONTAL
            }

            withAdapter {
                adapter.apply {
                    register(NoteTagWrapper::class.java, labelBinder)
                }
            }
        }
        // Later data changes go through updateTagList, which mutates tagList and calls
        // notifyDataSetChanged instead of calling setItems again.
        adapter.setItems(tagList)

        findViewById<ImageView>(R.id.note_bottom_label_edit)
            .onClick {
                editOnClick()
            }
    }

    fun updateOrientation(orientation : Int){

        labelBinder.currentRotation = orientation
        // A full refresh makes every visible row rebind with the new currentRotation.
        adapter.notifyDataSetChanged()


    }

    fun updateInit(current:Int) {
        // A value of 0 gives the empty-state text a 50dp left margin; any other value gives 20dp.
        if (current == 0){
            (findViewById<TextView>(R.id.nolabel).layoutParams as ViewGroup.MarginLayoutParams).leftMargin = UiUtil.dp2px(50f)
        }else{
            (findViewById<TextView>(R.id.nolabel).layoutParams as ViewGroup.MarginLayoutParams).leftMargin = UiUtil.dp2px(20f)
        }
    }


    fun updateTagList(dataList: List<NoteTagWrapper>) {
        tagList.clear()
        // Empty input leaves no rows and shows the nolabel text; otherwise the text is hidden.
        if (dataList.size == 0) {
            adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.nolabel).visibility = View.VISIBLE
        } else {
            tagList.addAll(dataList)
            findViewById<TextView>(R.id.nolabel).visibility = View.GONE
            adapter.notifyDataSetChanged()
        }

    }

    fun updateEditIcon(isLandScape : Boolean){
        // Only the right padding changes: 20dp in portrait and 50dp in landscape.
        if (!isLandScape){
            (findViewById<ImageView>(R.id.note_bottom_label_edit))
                .setPadding(UiUtil.dp2px(20f),UiUtil.dp2px(10f),UiUtil.dp2px(20f),UiUtil.dp2px(10f))
        }else{
            (findViewById<ImageView>(R.id.note_bottom_label_edit))
                .setPadding(UiUtil.dp2px(20f),UiUtil.dp2px(10f),UiUtil.dp2px(50f),UiUtil.dp2px(10f))

        }
    }


}
