/*
 * Binds the course-detail widgets in the hosting activity to presenter calls. It sets up the
 * course list and turns a loaded LessonBean into header text and a flattened list of module titles
 * and packages. It also builds the web URL that a package click opens, while logout clicks go to
 * the view delegate. Widget lookups and navigation go through mContext and are skipped once
 * destroy() has cleared it.
 */
package com.bytedance.edu.pony.course.mvp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.em.lib.extensions.clickEnable
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.course.CourseWebActivity
import com.bytedance.edu.pony.env.EnvProvider
import com.bytedance.edu.pony.framework.mvp.BaseView
import com.bytedance.edu.pony.framework.utils.ToastUtil
import com.bytedance.edu.pony.framework.widgets.LoadingView
import com.bytedance.edu.pony.login.LoginActivity

class CourseDetailView(var mContext: Activity? = null) : BaseView<CourseDetailContract.ICourseDetailViewDelegate>(),
        CourseDetailContract.ICourseDetailView {

    private var mCourseDetailAdapter: CourseDetailAdapter? = null

    private fun initView() {
        val context = mContext ?: return
        context.findViewById<RecyclerView>(R.id.rv_courses).apply {
            layoutManager = LinearLayoutManager(context)
        }
        context.findViewById<TextView>(R.id.btn_logout).apply {
            setOnClickListener {
                // A button without an id always forwards the click; otherwise the click is
                // forwarded only when clickEnable() returns true.
                if (id == View.NO_ID) {
                    viewDelegate?.onClickLogout()
                } else if (clickEnable()) {
                    viewDelegate?.onClickLogout()
                }
            }
        }
    }

    override fun create() {
        initView()
    }

    private fun openCourseWebActivity(url: String) {
        mContext?.apply {
            val intent = Intent(this, CourseWebActivity::class.java)
            intent.putExtra("open_url", url)
            // The request code is matched in CourseDetailPresenter.onActivityResult to reload the
            // course.
            startActivityForResult(intent, CourseDetailContract.ICourseDetailView.REQUEST_CODE)
        }
    }

    override fun destroy() {
        super.destroy()
        mContext = null
    }

    override fun injectDelegate(viewDelegate: CourseDetailContract.ICourseDetailViewDelegate?) {
        setViewDelegate(viewDelegate)
    }

    override fun updateCourseList(courseId: String, courseBean: LessonBean, userId: String?) {
        val context = mContext ?: return
        context.findViewById<ConstraintLayout>(R.id.cl_content)?.apply {
            visibility = View.VISIBLE
        }
        context.findViewById<TextView>(R.id.tv_name)?.apply {
            text = courseBean.name
        }
        context.findViewById<TextView>(R.id.tv_kind)?.apply {
            text = courseBean.kind_name
        }
        // Flattens the modules into title rows, each followed by its packages or by a locked
        // placeholder; see assembleModulePackage.
        val itemList = assembleModulePackage(courseBean.lesson_modules)
        // A new adapter replaces the previous one on each update; its two callback arguments fill
        // the moduleId and packageId query parameters.
        mCourseDetailAdapter = CourseDetailAdapter(context) { moduleId, packageId ->
            //点击上课
            val env = EnvProvider.env.value()
            // For course id 12, module 3 and package 7 this gives
            // ...?lessonId=12&moduleId=3&packageId=7&env=...&userId=...; a null userId is written
            // as the text null.
            val openUrl = "${EnvProvider.env.webBaseUrl()}?lessonId=${courseId}&moduleId=${moduleId}&packageId=${packageId}&env=${env}&userId=${userId}"
            openCourseWebActivity(openUrl)
        }.apply {
            lessonModules = itemList
        }
        context.findViewById<RecyclerView>(R.id.rv_courses)?.apply {
            adapter = mCourseDetailAdapter
        }
    }

    override fun updateLoading(stopLoading: Boolean) {
        // true stops the loading animation and false starts it; nothing happens when there is no
        // context or no loading_view.
        if (stopLoading) {
            mContext?.findViewById<LoadingView>(R.id.loading_view)?.finishLoad()
        } else {
            mContext?.findViewById<LoadingView>(R.id.loading_view)?.startLoad()
        }
    }

    override fun toast(message: String) {
        ToastUtil.showToast(mContext, message)
    }

    override fun openLoginActivity() {
        mContext?.let {
            val intent = Intent(it, LoginActivity::class.java)
            // NEW_TASK with CLEAR_TASK clears the current task, so the login screen becomes its
            // only activity and back does not return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            it.startActivity(intent)
        }
    }
}
