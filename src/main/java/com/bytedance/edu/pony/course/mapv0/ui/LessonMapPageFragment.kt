/*
 * Shows one module of the lesson map as a page. The module's packages are passed through
 * convertChain together with is_over, and the result is listed in a horizontal RecyclerView by
 * LessonMapItemAdapter. The adapter also gets the page index, the module counts and the click
 * listener. A connecting line is shown only when this page comes before the last unlocked module.
 * Each lifecycle override first asks PatchProxy whether to skip its own body.
 */
package com.bytedance.edu.pony.course.mapv0.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv0.adapter.LessonMapItemAdapter
import com.bytedance.edu.pony.course.mapv0.model.LessonMapPageModule
import com.bytedance.edu.pony.course.mapv0.model.convertChain
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * clickListener receives a parent id, an optional child id and optional jump info, and is handed
 * unchanged to the adapter.
 */
class LessonMapPageFragment(
        private val module: LessonMapPageModule,
        private val index: Int,
        private val unlockedModuleSize: Int,
        private val moduleSize: Int,
        private val clickListener: (parent: Long, child: Long?, jumpInfo: String?) -> Unit,
) : Fragment() {

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When PatchProxy reports the call as supported, its result is returned instead of the
        // inflated layout and the rest of the method is skipped.
        val patchResult = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 2295)
        if(patchResult.isSupported){
            return patchResult.result as View?
        }
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_study_map_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 2293).isSupported){
            return
        }
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rvSection).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvSection).adapter = LessonMapItemAdapter(requireContext(), module.packages.convertChain(module.is_over), index, unlockedModuleSize, moduleSize, clickListener)

        // Example: with 3 unlocked modules, pages 0 and 1 show the line, while page 2 and any
        // later pages hide it.
        if (index < unlockedModuleSize - 1) {
            requireView().findViewById<View>(R.id.vConnectLine).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.vConnectLine).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2294).isSupported){
            return
        }
        super.onDestroyView()
    }
}
