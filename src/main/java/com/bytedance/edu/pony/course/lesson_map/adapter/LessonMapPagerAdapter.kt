/*
 * Feeds a fixed list of lesson map page fragments to a ViewPager and takes each page's title from
 * the module at the same index. getCount follows fragments, so data must be at least as long, and
 * only the current fragment is resumed.
 */
package com.bytedance.edu.pony.course.lesson_map.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bytedance.edu.pony.course.lesson_map.model.LessonMapPageModule
import com.bytedance.edu.pony.course.lesson_map.ui.LessonMapPageFragment

class LessonMapPagerAdapter(
    fm: FragmentManager,
    val fragments: MutableList<LessonMapPageFragment>,
    val data: MutableList<LessonMapPageModule>
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = fragments.size
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? {
        return data[position].name
    }
}
