/*
 * Shows a dialog that draws a path of at most four hidden lesson-map nodes that have not been
 * passed. onCreate must set the content layout before calling initView, because initView finds
 * views by id and its non-null assertions would throw without it. initView renders the trimmed
 * list, shows a "preview not supported" toast when the root view is tapped, and dismisses the
 * dialog from the close icon.
 */
package com.bytedance.edu.pony.course.mapv1.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.model.LessonMapV2HiddenNode
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.BaseDialog
import com.bytedance.pony.guix.toast.ToastUtil

class LessonMapNotPassDialog(context: Context, private var nodeList: List<LessonMapV2HiddenNode>) :
    BaseDialog(context, R.style.Dialog_Base_Theme) {
    companion object {
        val changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 2633).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_v1_dailog)
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2632).isSupported) {
            return
        }
        // An empty list hides the path view but still falls through to render it; INVISIBLE keeps
        // the view's layout space.
        if(nodeList.isNullOrEmpty()){
            findViewById<LessonMapNotPassPathView>(R.id.not_pass_path)!!.apply {
                visibility = View.INVISIBLE
            }
        }
        // Only the first four nodes are kept, so six nodes become indices 0 to 3; subList returns
        // a view backed by the original list, not a copy.
        if (nodeList.size > 4) {
            nodeList = nodeList.subList(0, 4)
        }
        findViewById<LessonMapNotPassPathView>(R.id.not_pass_path)!!.render(nodeList)

        findViewById<ConstraintLayout>(R.id.root_view)!!.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 2630).isSupported) {
                return@setOnClickListener
            }
            ToastUtil.showToast("暂不支持预览")
        }
        findViewById<ImageView>(R.id.closeDialog)!!.onClick {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 2631).isSupported) {
                return@onClick
            }
            dismiss()
        }
    }
}
