/*
 * Serves a fixed list of prebuilt page fragments to a fragment pager and titles each page with the
 * module name at the same index; only the visible page is resumed.
 */
package com.bytedance.edu.pony.course.mapv0.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bytedance.edu.pony.course.mapv0.model.LessonMapPageModule
import com.bytedance.edu.pony.course.mapv0.ui.LessonMapPageFragment

class LessonMapPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<LessonMapPageFragment>,
    private val data: List<LessonMapPageModule>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The page count comes from fragments, so data needs at least as many entries as fragments.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return data[position].name
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int = fragments.size
}
