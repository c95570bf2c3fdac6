/*
 * Shows the lesson map's module tabs as a vertical list in a dialog whose left edge sits 372dp in
 * from the right of the screen. On creation it hides the navigation bar and hides it again after
 * any system UI visibility change. It then fixes the window's position and size and builds the
 * rows from the view model's current tab list. Tapping a row updates the view model's tab
 * selection, asks the scroll handler to scroll to that tab index, and closes the dialog.
 */
package com.bytedance.edu.pony.course.mapv2.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.mapv2.LessonMapPathViewModel
import com.bytedance.edu.pony.course.mapv2.LessonMapV2PathFragment
import com.bytedance.edu.pony.course.mapv2.item.ModuleListDialogItem
import com.bytedance.edu.pony.course.mapv2.model.DialogData
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.dialog.BaseDialog
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.edu.pony.course.R

class LessonMapV2ModuleListDialog(
    context: Context,
    private val viewModel: LessonMapPathViewModel,
    private val scrollHandler: LessonMapV2PathFragment.ScrollHandler
) : BaseDialog(context, R.style.Map_V2_Dialog_Theme) {
    private val adapter = MultiTypeAdapter()

    /**
     * One handler shared by every row. The view model is updated first, then the scroll runs, then
     * the dialog closes. The position is meant to index the tab list, since initView maps tabs to
     * rows one to one and in order.
     */
    private val clickDialogItemHandler = { position: Int ->
        viewModel.updateTabData(position)
        scrollHandler.smoothScrollTabIndexPosition(position)
        dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) //隐藏导航栏
        // The visibility argument is ignored and the flags are always reapplied, so the bar
        // returns to hidden whenever the system shows it. KitKat and later use the sticky
        // immersive flag; older versions use low profile instead.
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            // 重新隐藏导航栏
            val uiOptions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    else View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
            window?.decorView?.setSystemUiVisibility(uiOptions)
        }
        setContentView(R.layout.map_v2_module_list_dialog)
        val layoutParam = window?.attributes

        layoutParam?.let {
            // 设置左上对齐
            it.gravity = Gravity.TOP or Gravity.LEFT
            //设置位置
            it.x = UiUtil.getScreenWidth(context) - UiUtil.dp2px(context, 372f)
            it.y = UiUtil.dp2px(context, 52f)
            // 设置大小
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // The window starts 52dp from the top and is 75dp shorter than the screen, so its
            // bottom ends 23dp above the screen's bottom.
            it.height =
                UiUtil.getScreenHeight(context) - UiUtil.dp2px(52f) - UiUtil.dp2px(23f)
        }
        // The !! throws if the dialog has no window. Writing the attributes back is what applies
        // the gravity, offsets and size set above.
        window!!.setAttributes(layoutParam)
        initView()
    }


    private fun initView() {
        // A null tab list gives an empty dialog instead of failing. The rows are built once, from
        // the value held at this moment.
        val dialogList = (viewModel.tabListModel.value ?: listOf())
            .map {
                DialogData(
                    tabModel = it,
                    clickListener = clickDialogItemHandler
                )
            }
        val recyclerView = findViewById<RecyclerView>(R.id.module_list_recyclerview)!!
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Each DialogData row is bound by ModuleListDialogItem.
        adapter.register(DialogData::class, ModuleListDialogItem())
        findViewById<RecyclerView>(R.id.module_list_recyclerview)!!.adapter = adapter
        // The mapped rows are copied into a mutable list, and a full refresh then draws them.
        adapter.items = dialogList.toMutableList()
        adapter.notifyDataSetChanged()
    }
}
