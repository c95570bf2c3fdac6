/*
 * Shows a study-plan card inside a ConstraintLayout. It inflates its own layout once at
 * construction, and bindData later fills the tip text, the button label and a rounded cover image
 * from the entity's studyPlanCard. When that card is null, nothing is changed, so the views keep
 * whatever they showed before. The button appears only when the card url is non-empty, and only
 * then does a tap forward CLICK_CREATE_PLAN with that url to the listener.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.FeedsClickListener
import com.bytedance.edu.pony.study.home.FeedsClickType
import com.bytedance.edu.pony.study.home.FeedsPlanCardEntity
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageLoadUtil

class PlanCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.plan_card_item_view, this, true)
    }

    fun bindData(
        entity: FeedsPlanCardEntity,
        listener: FeedsClickListener,
    ) {
        entity.studyCard.studyPlanCard?.let { card ->

            findViewById<TextView>(R.id.plan_tips_tv).text = card.text

            findViewById<TextView>(R.id.make_plan_btn).let { btn ->
                btn.text = card.buttonText
                // Requests the image at screen width by screen width divided by 0.8; for example,
                // 1080 px wide gives 1350 px high. It uses 10 dp rounded corners and the default
                // cover as a placeholder.
                findViewById<AppCompatImageView>(R.id.plan_iv).let { imgView ->
                    ImageLoadUtil.loadNetImage(
                        imgView, card.img,
                        UiUtil.getScreenWidth(context),
                        (UiUtil.getScreenWidth(context) / 0.8f).toInt(),
                        bitmapTransformation = RoundedCorners(UiUtil.dp2px(10f)),
                        placeholder = UiUtil.getDrawable(context, R.drawable.study_cover_default_iv)
                    )
                }

                if (card.url.isNullOrEmpty()) {
                    // GONE rather than INVISIBLE, so the hidden button takes no layout space.
                    btn.visibility = View.GONE
                } else {
                    btn.visibility = View.VISIBLE
                    btn.onClick {
                        listener.onClick(FeedsClickType.CLICK_CREATE_PLAN, card.url) // 打开
                    }
                }

            }

        }
    }
}
