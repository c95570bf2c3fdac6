/*
 * Connects the course-detail model and view: it registers itself as the model's delegate, starts
 * the first load and forwards logout clicks from the view to the model. Model results come back
 * through ModelDelegate, which updates the list, shows toasts, stops the loading indicator or
 * opens the login screen.
 */
package com.bytedance.edu.pony.course.mvp

import com.bytedance.edu.pony.framework.mvp.BasePresenter

class CourseDetailPresenter(model: CourseDetailContract.ICourseDetailModel,
                            view: CourseDetailContract.ICourseDetailView) :
                        BasePresenter<CourseDetailContract.ICourseDetailModel, CourseDetailContract.ICourseDetailView, CourseDetailContract.ICourseDetailViewDelegate>(model, view) {

    override fun create() {
        super.create()
        // The delegate is set before the load so that the load's result is not dropped.
        model.setModelDelegate(ModelDelegate())
        model.loadCourseDetail(0)
        // false starts the loading animation; ModelDelegate passes true when the load ends either
        // way.
        view.updateLoading(false)
    }

    fun onActivityResult(requestCode: Int) {
        // The request code the view uses when it opens CourseWebActivity.
        if (requestCode == CourseDetailContract.ICourseDetailView.REQUEST_CODE) {
            //接收到学习完毕的结果，刷新列表
            model.loadCourseDetail(300L)
            view.updateLoading(false)
        }
    }

    override fun createViewDelegate(): CourseDetailContract.ICourseDetailViewDelegate {
        return ViewDelegate()
    }

    inner class ViewDelegate: CourseDetailContract.ICourseDetailViewDelegate {

        override fun onClickLogout() {
            model.logout()
        }
    }

    inner class ModelDelegate: CourseDetailContract.ICourseDetailModelDelegate {
        override fun onLoadCourseSuccess(courseId: String, courseBean: LessonBean, studentId: String?) {
            view.updateCourseList(courseId, courseBean, studentId)
            view.updateLoading(true)
        }

        override fun onLoadCourseFailed(message: String) {
            view.toast(message)
            view.updateLoading(true)
        }

        override fun onLogoutSuccess() {
            view.openLoginActivity()
        }

        /**
         * A failed logout still sends the user to the login screen, and then shows the error text.
         */
        override fun onLogoutFailed(message: String) {
            view.openLoginActivity()
            view.toast(message)
        }
    }
}
