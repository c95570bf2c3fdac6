/*
 * Owns the LessonNoDataView error page and exposes it through ILessonErrorService.getErrorView.
 * ShowLoading makes the view visible in a loading state. ShowError switches it to the error page
 * for the event's NoDataType and installs a refresh handler, and HideError hides it. On refresh,
 * the handler checks the network first. When offline it only changes the type to NET_MISSING;
 * otherwise it runs the event's retry block and returns the view to loading.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import android.view.View
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideError
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowError
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowLoading
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderError
import com.bytedance.edu.pony.lesson.video.lightningv2.service.ILessonErrorService
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class LessonErrorLayer : BaseLessonLayer(), ILessonErrorService {
    override fun getLayoutResId() = R.layout.playerv2_layout_lesson_video_error

    override fun initView() {
    }

    override fun getZOrder(): Int {
        return layerOrderError
    }

    /**
     * Looks the view up in the inflated container on each call, so containerView must be set
     * before callers use it.
     */
    override fun getErrorView() = containerView!!.findViewById<LessonNoDataView>(R.id.errorView)

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        if (event is HideError) {
            if (containerView!!.findViewById<LessonNoDataView>(R.id.errorView).visibility == View.VISIBLE) {
                containerView!!.findViewById<LessonNoDataView>(R.id.errorView).gone()
            }
        } else if (event is ShowLoading) {
            containerView!!.findViewById<LessonNoDataView>(R.id.errorView).visible()
            containerView!!.findViewById<LessonNoDataView>(R.id.errorView).showLoading()
        } else if (event is ShowError) {
            // This branch never calls visible(), so the error page appears only if an earlier
            // ShowLoading left the view visible.
            containerView!!.findViewById<LessonNoDataView>(R.id.errorView).showErrPage()
            containerView!!.findViewById<LessonNoDataView>(R.id.errorView).setType(event.noDataType)
            // The handler captures this event's retryBlock. A later ShowError installs a new
            // handler with its own block.
            containerView!!.findViewById<LessonNoDataView>(R.id.errorView).refreshClick {
                val errorView = containerView!!.findViewById<LessonNoDataView>(R.id.errorView)
                // When offline, the retry is skipped entirely and the page stays in error mode
                // with the network-missing type.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    errorView.setType(NoDataType.NET_MISSING)
                    return@refreshClick
                }
                event.retryBlock.invoke()
                // The loading state is shown only after retryBlock has been started.
                errorView.showLoading()
            }
        }

        return false
    }


}
