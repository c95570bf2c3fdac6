/*
 * Shows one page of the lesson map for a single module, and all of its data comes from the
 * constructor arguments. onCreateView inflates the page. onViewCreated then gives the rvSection
 * list a horizontal layout and a LessonMapItemAdapter built from the module's packages, which
 * convertChain converts using module.is_over. It also passes on the page index, both module counts
 * and the click listener unchanged.
 */
package com.bytedance.edu.pony.course.lesson_map.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.lesson_map.adapter.LessonMapItemAdapter
import com.bytedance.edu.pony.course.lesson_map.model.convertChain
import com.bytedance.edu.pony.course.lesson_map.model.LessonMapPageModule
import kotlinx.android.synthetic.main.fragment_study_map_page.view.*

class LessonMapPageFragment(
    val module: LessonMapPageModule,
    val index: Int,
    val unlockedModuleSize: Int,
    val moduleSize: Int,
    val clickListener: (packageIndex: Long, sliceIndex: Long, status: String) -> Unit
) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated against the container without attaching to it, because the fragment
        // system attaches the returned view itself.
        return LayoutInflater.from(requireContext())
            .inflate(R.layout.fragment_study_map_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().rvSection.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().rvSection.adapter =
            LessonMapItemAdapter(
                requireContext(),
                module.packages.convertChain(module.is_over),
                index,
                unlockedModuleSize, moduleSize, clickListener
            )
        // The connecting line shows only when this page comes before the last unlocked module. For
        // example, with 3 unlocked modules, pages 0 and 1 show it and page 2 and later hide it.
        // With 0 or 1 unlocked modules, no page shows it.
        if (index < unlockedModuleSize - 1) {
            requireView().vConnectLine.visibility = View.VISIBLE
        } else {
            requireView().vConnectLine.visibility = View.GONE
        }
    }

}
