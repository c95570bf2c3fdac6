/*
 * Shows a non-cancelable dialog where the user picks exactly one grade from a tag flow layout.
 * Tapping a grade reports it through onSelectItem and then dismisses the dialog. A grade matching
 * selectedGrade is highlighted up front, and mIsDefaultSelect lets the next onSelected call only
 * clear the flag instead of reporting. When firstSelected is true the close button is hidden, and
 * dismissal asks for storage write permission if it is missing.
 */
package com.bytedance.edu.pony.elective

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.edu.pony.elective.entity.GradeTabEntity
import com.bytedance.edu.pony.utils.WRITE_EXTERNAL_STORAGE_REQUEST_CODE
import com.bytedance.pony.guix.widgets.flowlayout.FlowLayout
import com.bytedance.pony.guix.widgets.flowlayout.TagAdapter
import com.bytedance.pony.guix.widgets.flowlayout.TagFlowLayout
import com.bytedance.edu.pony.utils.PermissionUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.dialog.BaseDialog

class GradeSelectorDialog(
        private val activity: Activity,
        private val selectedGrade: Int, //默认选中的年级
        private val grades: List<GradeTabEntity>,
        private val firstSelected: Boolean = true,
        private val onSelectItem: ((GradeTabEntity) -> Unit)? = null,
        private var onClose: () -> Unit
) : BaseDialog(activity, R.style.Dialog_Base_Theme) {

    /**
     * Resolved on first use, so it must not be touched before setContentView in onCreate; the !!
     * throws if the layout lacks the view.
     */
    private val mTagFlowLayout: TagFlowLayout by lazy {
        findViewById<TagFlowLayout>(R.id.grade_selector)!!
    }

    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.elective_dialog_grade_selector)
        setCancelable(false)
        initView()
    }

    private fun initView() {
        // Limits the layout to a single selected tag.
        mTagFlowLayout.maxSelectCount = 1
        val adapter = object : TagAdapter<GradeTabEntity>(grades) {
            override fun getView(parent: FlowLayout, position: Int, t: GradeTabEntity): View {
                return (mInflater.inflate(R.layout.elective_button_grade_selector, mTagFlowLayout, false) as TextView).apply {
                    text = getItem(position).gradeName
                }
            }

            // The selected tag turns white. While mIsDefaultSelect is set, this call only clears
            // the flag and does not report or dismiss.
            override fun onSelected(position: Int, view: View?) {
                if (view is TextView) view.setTextColor(Color.WHITE)
                if (!mIsDefaultSelect) {
                    onSelectItem?.invoke(grades[position])
                    // Posting lets this callback return before the dialog is dismissed.
                    mTagFlowLayout.post {
                        dismiss()
                    }
                } else {
                    mIsDefaultSelect = false
                }
            }

            override fun unSelected(position: Int, view: View?) {
                if (view is TextView) view.setTextColor(UiUtil.getColor(context, R.color.F1))
            }
        }
        mTagFlowLayout.adapter = adapter

        // A value of -1 means no default. Otherwise the first grade whose grade field matches is
        // selected; with no match, nothing is selected and the flag stays false.
        if (selectedGrade != -1) {
            for (i in grades.indices) {
                if (grades[i].grade == selectedGrade) {
                    mIsDefaultSelect = true
                    adapter.setSelectedList(i)
                    break
                }
            }
        }

        // On a first choice the close button is hidden, so picking a grade is the only way out.
        if (firstSelected) {
            findViewById<ImageView>(R.id.close)!!.visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.close)!!.visibility = View.VISIBLE
            // Closing calls onClose but not onSelectItem.
            findViewById<ImageView>(R.id.close)!!.setOnClickListener {
                dismiss()
                onClose.invoke()
            }
        }
    }

    private var mIsDefaultSelect = false

    /**
     * Both the selection path and the close button end here.
     */
    override fun dismiss() {
        super.dismiss()
        if (firstSelected) {
            if (!PermissionUtils.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermissions(activity, WRITE_EXTERNAL_STORAGE_REQUEST_CODE, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        }
    }
}
