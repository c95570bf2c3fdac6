/*
 * Supplies one StudyFeedsFragment per subject tab to a ViewPager, with null standing for the
 * all-subjects tab. Fragments are cached in an insertion-ordered map keyed by subject. getItem
 * reuses a cached fragment or creates one with the subject and update listener. setPrimaryItem
 * tracks the fragment and subject now shown. update swaps in a changed subject list and drops
 * cached fragments whose subject is gone, and because getItemPosition always returns
 * POSITION_NONE, the following notifyDataSetChanged rebuilds every page.
 */
package com.bytedance.edu.pony.study.home

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bytedance.pony.xspace.network.rpc.common.Subject
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class StudyFeedsPagerAdapter(
    fm: FragmentManager,
    subjects: List<Subject?>,
    private val updateListener: UpdateListener
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var subjects = subjects
        set(value) {
            field = value
        }
    var currentFragment: StudyFeedsFragment? = null
        private set
    var currentSubject: Subject? = null
        private set
    private var fragmentsMap: MutableMap<Subject?, Fragment> = LinkedHashMap()

    override fun getItem(position: Int): Fragment {
        if (fragmentsMap[subjects[position]] != null) {
            return fragmentsMap[subjects[position]]!!
        }
        val fragment = StudyFeedsFragment()
        fragment.setTabAndUpdateListener(subjects[position], updateListener)
        fragmentsMap[subjects[position]] = fragment
        return fragment
    }

    override fun getCount(): Int {
        return subjects.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return subjectNames[subjects[position]]
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // A primary page that is not a StudyFeedsFragment sets currentFragment to null, so it
        // never points at an earlier page.
        currentFragment = if (obj is StudyFeedsFragment) obj else null
        currentSubject = subjects[position]
        super.setPrimaryItem(container, position, obj)
    }

    /**
     * Ids come from the subject's value, so a fragment stays tied to its subject when positions
     * shift; for example, a subject with value 3 gets id 3 wherever it sits, and the null subject
     * gets 0.
     */
    override fun getItemId(position: Int): Long {
        val subject = subjects[position]
        return subject?.value?.toLong() ?: 0
    }

    fun update(newSubjects: List<Subject?>) {
        if (needToUpdate(newSubjects)) {
            subjects = newSubjects
            // remove the fragments whose subject is no longer in the list
            val oldSubjects: MutableSet<Subject?> = LinkedHashSet()
            oldSubjects.addAll(fragmentsMap.keys)
            for (subject in oldSubjects) {
                if (!subjects.contains(subject)) {
                    fragmentsMap.remove(subject)
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Equal size plus containment treats the lists as the same set of subjects and ignores order,
     * so [Math, English] to [English, Math] returns false and the tabs stay as they are.
     */
    private fun needToUpdate(newSubjectList: List<Subject?>): Boolean {
        if (subjects.size != newSubjectList.size) {
            return true
        }
        return !subjects.containsAll(newSubjectList)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE //标记每个Page需要刷新
    }

    companion object {
        /**
         * Read-only access to the tab titles; a subject missing from this map gets a null page
         * title.
         */
        val subjectNameMap: Map<Subject?, String> get() = subjectNames
        private val subjectNames: Map<Subject?, String> = mutableMapOf<Subject?, String>().apply {
            put(null, "全部")
            put(Subject.Math, "数学")
            put(Subject.Physical, "物理")
            put(Subject.Biology, "生物")
            put(Subject.Chemical, "化学")
            put(Subject.English, "英语")
        }
    }
}
