/*
 * Hosts the course detail screen by building a model, a view wrapping this activity and a
 * presenter over both, then forwarding lifecycle events to that presenter. The presenter is
 * created in onCreate after the layout is set, receives result request codes while alive, and is
 * destroyed and cleared in onDestroy.
 */
package com.bytedance.edu.pony.course

import android.content.Intent
import android.os.Bundle

import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.course.mvp.CourseDetailModel
import com.bytedance.edu.pony.course.mvp.CourseDetailPresenter
import com.bytedance.edu.pony.course.mvp.CourseDetailView
import com.bytedance.edu.pony.framework.BaseActivity

class CourseDetailActivityOld : BaseActivity(){

    var mCourseDetailPresenter : CourseDetailPresenter? = null

    private fun initMVP(){
        val model = CourseDetailModel()
        val view = CourseDetailView(this)
        mCourseDetailPresenter = CourseDetailPresenter(model,view)
        // initMVP runs after setContentView, so the layout is already in place when the view and
        // presenter are built and create() is called.
        mCourseDetailPresenter!!.create()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode is forwarded; resultCode and data are dropped. The !! assumes onCreate
        // has already built the presenter and will throw if it is null.
        mCourseDetailPresenter!!.onActivityResult(requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course)
        initMVP()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips destroy when the presenter is already null; clearing the field then drops
        // the activity's reference to it.
        mCourseDetailPresenter?.destroy()
        mCourseDetailPresenter = null
    }
}
