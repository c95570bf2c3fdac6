/*
 * Shows a back button over the player whenever loading or the error page is shown, and hides it on
 * HideError. Tapping the button asks the current lesson player to go back with
 * BackReason.VideoError.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideError
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowError
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowLoading
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderErrorBack
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.scaleTouchArea
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

class LessonErrorBackLayer : BaseLessonLayer() {
    override fun getLayoutResId() = R.layout.playerv2_layout_lesson_video_error_back

    override fun initView() {
        val errorBackIV = containerView!!.findViewById<AppCompatImageView>(R.id.errorBackIV)
        // Widens the button's hit region by 20 around the icon, so it is easier to tap.
        errorBackIV.scaleTouchArea(20)
        errorBackIV.onClick {
            // player is nullable, so a tap does nothing when no player is set.
            GLessonContext.player?.back(BackReason.VideoError)
        }
    }

    override fun getZOrder(): Int {
        return layerOrderErrorBack
    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        if (event is HideError) {
            // The visibility check means gone() runs only when the button is currently visible.
            if (containerView!!.findViewById<AppCompatImageView>(R.id.errorBackIV).visibility == View.VISIBLE) {
                containerView!!.findViewById<AppCompatImageView>(R.id.errorBackIV).gone()
            }
        } else if (event is ShowLoading || event is ShowError) {
            containerView!!.findViewById<AppCompatImageView>(R.id.errorBackIV).visible()
        }

        return false
    }
}
