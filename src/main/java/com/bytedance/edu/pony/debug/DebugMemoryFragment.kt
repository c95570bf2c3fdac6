/*
 * Shows a snapshot of memory figures, read once when the view is created. initView fills the
 * process rows from PerfCollectUtils.getMemory and the device rows from
 * ActivityManager.getMemoryInfo, and shows byte counts as megabytes. The device rows are filled
 * only when AppUtilsCenter returns a top activity. Otherwise those rows keep whatever text the
 * layout gives them. Back pops this fragment off the back stack.
 */
package com.bytedance.edu.pony.debug

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.apm.perf.PerfCollectUtils
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.edu.pony.framework.widgets.CommonTitleBar
import com.bytedance.edu.pony.utils.AppUtilsCenter
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_memory_panel.view.*

class DebugMemoryFragment(@JvmField val titleBar: CommonTitleBar) : BaseFragment() {
    override fun fragmentLayoutId() = R.layout.fragment_memory_panel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun getMemoryMB(byte: Long): String {
        val df = DecimalFormat("0.##")
        // Divides by 1024*1024 and keeps at most two decimals, dropping trailing zeros. For
        // example, 1572864 bytes gives "1.5MB" and 1048576 gives "1MB".
        return df.format(byte.toDouble() / (1024 * 1024)) + "MB"
    }
    private fun initView() {
        val memInfo = PerfCollectUtils.getMemory(requireContext())
        view!!.memory_java_total.setRightValueText(getMemoryMB(memInfo.javaTotalMemory))
        view!!.memory_java_free.setRightValueText(getMemoryMB(memInfo.javaFreeMemory))
        view!!.memory_java_used.setRightValueText(getMemoryMB(memInfo.javaUsedMemory))
        view!!.pss_dalvik.setRightValueText(getMemoryMB(memInfo.pssDalvik))
        view!!.pss_native.setRightValueText(getMemoryMB(memInfo.pssNative))
        view!!.pss_dalvik.setRightValueText(getMemoryMB(memInfo.pssDalvik))
        view!!.pss_total.setRightValueText(getMemoryMB(memInfo.pssTotal))
        view!!.vm_size.setRightValueText(getMemoryMB(memInfo.vmSize))
        // getSystemService is called on the top activity, which is the receiver of apply. If no
        // activity is returned, the whole block is skipped.
        AppUtilsCenter.getTopActivity()?.apply {
            val activityManger = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val outInfo = ActivityManager.MemoryInfo()
            activityManger.getMemoryInfo(outInfo)
            val df = DecimalFormat("0.##")
            // Dividing by 1024 * 1024.0 turns the Long byte count into a Double before formatting.
            // For example, 4294967296 bytes shows as "4096MB".
            view!!.total_mem.setRightValueText(df.format(outInfo.totalMem / (1024 * 1024.0)) + "MB")
            view!!.avail_mem.setRightValueText(df.format(outInfo.availMem / (1024 * 1024.0)) + "MB")
            view!!.low_memory.setRightValueText(outInfo.lowMemory.toString())
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar.setTitle("内存使用情况")
        initView()
    }

    // Returning true tells DebugActivity that back was handled, so the activity stays open.
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }
}
