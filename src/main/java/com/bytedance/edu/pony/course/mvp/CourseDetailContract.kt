/*
 * Declares the contract between the course detail view, model and their delegates. The view shows
 * the course list, loading state and toasts, opens login, and reports logout clicks through its
 * delegate. The model loads course detail and logs out, reporting each result to the delegate
 * passed to setModelDelegate.
 */
package com.bytedance.edu.pony.course.mvp

import com.bytedance.edu.pony.framework.mvp.IModel
import com.bytedance.edu.pony.framework.mvp.IView

class CourseDetailContract {

    interface ICourseDetailView : IView<ICourseDetailViewDelegate> {
        fun updateCourseList(courseId: String, courseBean: LessonBean, studentId: String?)
        fun openLoginActivity()
        fun updateLoading(stopLoading: Boolean)
        fun toast(message: String)
        companion object {
            const val REQUEST_CODE = 100
        }
    }

    interface ICourseDetailViewDelegate : IView.IViewDelegate {
        fun onClickLogout()
    }


    interface ICourseDetailModel : IModel {
        fun loadCourseDetail(delay: Long)
        fun logout()
        fun setModelDelegate(modelDelegate: ICourseDetailModelDelegate)
    }

    interface ICourseDetailModelDelegate {
        //课程
        fun onLoadCourseSuccess(courseId: String, courseBean: LessonBean, studentId: String?)
        /**
         * Each model operation has a success and a failure callback, and failures carry a message
         * string.
         */
        fun onLoadCourseFailed(message: String)
        fun onLogoutSuccess()
        fun onLogoutFailed(message: String)
    }
}
