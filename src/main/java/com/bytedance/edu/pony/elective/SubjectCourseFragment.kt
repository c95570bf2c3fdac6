/*
 * Loads the subject course list for one tab through the inherited model. It does so on first data
 * load, pull-to-refresh, retry after failure and parent resume; only the refresh passes true.
 */
package com.bytedance.edu.pony.elective

import com.bytedance.edu.pony.elective.entity.TabEntity

class SubjectCourseFragment(private val mTabEntity: TabEntity) : BaseCourseFragment() {

    override fun initView() {
        super.initView()
        mSwipeRefresh.setOnRefreshListener {
            mFeaturedCourseModel.fetchSubjectCourse(mTabEntity, true)
        }
    }

    override fun initData() {
        super.initData()
        mFeaturedCourseModel.fetchSubjectCourse(mTabEntity)
    }

    override fun onRetryLoadFailed() {
        mFeaturedCourseModel.fetchSubjectCourse(mTabEntity)
    }

    override fun onParentResume() {
        // Skips loading while the fragment is not attached.
        if (!isAdded) return
        mFeaturedCourseModel.fetchSubjectCourse(mTabEntity)
    }
}
