/*
 * Lets a tester open the course video route in one of two ways: from separate course fields or
 * from a typed URL. initView runs from onViewCreated, once the view exists, and wires the URL
 * field's focus scrolling and the two buttons. The param button builds the URL through UrlBuilder
 * and also passes the fields as route params. Number fields go through safeToInt or safeToLong, so
 * empty or unparsable text becomes 0 instead of throwing.
 */
package com.bytedance.edu.pony.debug

import android.view.View
import com.bytedance.common.utility.Logger
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.framework.widgets.CommonTitleBar
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.edu.pony.utils.env.UrlBuilder
import com.bytedance.router.SmartRouter
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_debug_input.view.*

class DebugInputFragment(@JvmField val titleBar: CommonTitleBar) : BaseFragment() {

    override fun fragmentLayoutId() = R.layout.fragment_debug_input

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar.setTitle("输入课包参数")
        initView()
    }

    fun initView() {
        // Scrolls 300dp down when the URL field gains focus and the same amount up when it loses
        // focus, so the two moves cancel out.
        view!!.open_url.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                view!!.scrollview_debug.smoothScrollBy(0, UiUtil.dp2px(requireContext(), 300f))
            } else {
                view!!.scrollview_debug.smoothScrollBy(0, -UiUtil.dp2px(requireContext(), 300f))
            }
        }
        view!!.positive_button_param.setOnClickListener {
            openVideo()
        }
        view!!.positive_button_url.setOnClickListener {
            // Only "&env=" and the environment value are appended to the trimmed text, so the
            // typed URL must already hold a "?". For example, "a?x=1" becomes "a?x=1&env="
            // followed by the value.
            SmartRouter.buildRoute(requireContext(), "//course_video").withParam("url", view!!.open_url.text.toString().trim() + "&env=" + EnvProvider.getEnv().value()).open()
        }

    }

    private fun openVideo() {
        val url = UrlBuilder().courseId(safeToLong(view!!.course_id.text.toString()))
                .moduleId(safeToLong(view!!.module_id.text.toString()))
                .lessonId(safeToLong(view!!.lesson_id.text.toString()))
                .courseName(view!!.course_name.text.toString())
                .courseUuid(view!!.course_uuid.text.toString())
                .buildOpenVideoUrl()
        val route = SmartRouter.buildRoute(context, "//course_video")
        route.withParam("url", url)
        // The ids are parsed again here as Int, while UrlBuilder received them as Long. For
        // example, "3000000000" fits in the URL but becomes 0 in this param.
        route.withParam("lesson_id", safeToInt(view!!.lesson_id.text.toString()))
        route.withParam("course_id", safeToInt(view!!.course_id.text.toString()))
        route.withParam("course_name", view!!.course_name.text.toString())
        route.withParam("course_uuid", view!!.course_uuid.text.toString())
        route.open()

    }


    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    private fun safeToInt(info: String): Int {
        // "" returns 0 at once, "12a" logs the parse error and returns 0, and "42" returns 42.
        if (info.isEmpty()) return 0
        try {
            return info.toInt()
        } catch (e: Exception) {
            Logger.e(e.message)
        }
        return 0
    }

    private fun safeToLong(info: String): Long {
        if (info.isEmpty()) return 0
        try {
            return info.toLong()
        } catch (e: Exception) {
            Logger.e(e.message)
        }
        return 0
    }
}
