/*
 * Shows a bar of note tags: a horizontal list, an edit icon and a no-label text, all from one
 * inflated layout. initView wires the list and the edit icon, and updateTagList refills the list
 * handed to the adapter. updateOrientation moves spacing to one side based on screen rotation and
 * passes the rotation to the tag binder.
 */
package com.bytedance.noteui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.noteui.R
import com.bytedance.noteui.itembinder.NoteDetailBottomBinder
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

class TagListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val adapter = MultiTypeAdapter()
    private val tagList = mutableListOf<NoteTagWrapper>()
    private val labelBinder = NoteDetailBottomBinder()

    init {
        LayoutInflater.from(context).inflate(R.layout.notes_layout_tage_list, this, true)
    }

    /**
     * Call this before updateTagList or updateOrientation, because it registers the tag binder and
     * attaches the adapter to the RecyclerView. editOnClick runs on each tap of the edit icon.
     */
    fun initView(editOnClick: () -> Unit) {
        val recyclerView = findViewById<RecyclerView>(R.id.bottom_recyclerView)
        recyclerView.initRecyclerView {
            withLinearLayout {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            withAdapter {
                adapter.apply {
                    register(NoteTagWrapper::class.java, labelBinder)
                }
            }
        }
        adapter.items = tagList

        val editView = findViewById<ImageView>(R.id.note_bottom_label_edit)
        editView.onClick {
            editOnClick()
        }
    }

    fun updateOrientation(rotation: Int) {
        val noLabelView : TextView  = findViewById(R.id.nolabel)
        // The cast requires the no-label view's parent to supply margin layout params.
        val params = noLabelView.layoutParams as ViewGroup.MarginLayoutParams

        // For ROTATION_0 the no-label text is indented 50dp and the edit icon gets 20dp padding on
        // its right. For any other rotation the indent is 20dp and the right padding is 50dp.
        if(rotation == Surface.ROTATION_0) {
            params.leftMargin = UiUtil.dp2px(50f)
            findViewById<ImageView>(R.id.note_bottom_label_edit).setPadding(UiUtil.dp2px(20f), UiUtil.dp2px(10f), UiUtil.dp2px(20f), UiUtil.dp2px(10f))
        } else{
            params.leftMargin = UiUtil.dp2px(20f)
            findViewById<ImageView>(R.id.note_bottom_label_edit).setPadding(UiUtil.dp2px(20f), UiUtil.dp2px(10f), UiUtil.dp2px(50f), UiUtil.dp2px(10f))
        }

        labelBinder.currentRotation = rotation
        // A full rebind makes every visible tag pick up the new rotation from the binder.
        adapter.notifyDataSetChanged()
    }

    fun updateTagList(dataList: List<NoteTagWrapper>) {
        val nolabel : TextView  = findViewById(R.id.nolabel)
        // Clearing first makes each call replace the tags instead of appending. Empty input leaves
        // the list blank and shows the no-label text.
        tagList?.clear()
        if (dataList.size == 0) {
            adapter.notifyDataSetChanged()
            nolabel.visibility = View.VISIBLE
        } else {
            tagList?.addAll(dataList)
            nolabel.visibility = View.GONE
            adapter.notifyDataSetChanged()
        }
    }
}
