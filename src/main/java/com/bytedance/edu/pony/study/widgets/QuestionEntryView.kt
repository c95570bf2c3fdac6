/*
 * Entry view that inflates its layout and makes the whole view clickable at construction. A tap
 * logs a hit point, then opens the qa_create route with need_login set to 1. bindData only loads
 * the given string as an image url into the teacher_head image.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.router.SmartRouter

class QuestionEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.question_entry_layout, this, true)
        initView()
    }

    fun bindData(entity: String) {
        val img = findViewById<ImageView>(R.id.teacher_head)

        ImageLoadUtil.loadNetImage(
            img, entity
        )
    }

    private fun initView() {
        // The hit point is recorded before routing, so it is logged on every tap whether or not
        // the route opens.
        this.onClick {
            HomeHitPoints.onAskTeacherButtonClick()
            SmartRouter.buildRoute(context, "//qa_create")
                .withParam("need_login", 1)
                .open()
        }
    }


}
