/*
 * Cross-fades two stacked background images as a banner pager scrolls. The caller forwards each
 * scroll frame to onPageScrolled. As positionOffset grows, the current image fades out and the
 * next image fades in. Scrolling backward on the last page is handled as a wrap to the first
 * banner. The last offset, page index and direction are kept between calls, so reloads happen only
 * on page changes.
 */
package com.bytedance.edu.pony.elective.widgets

import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.edu.pony.elective.R
import com.bytedance.edu.pony.utils.activityAlive
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageLoadUtil

class TopWidgetsBackground(
    private var mCurrentBackground: AppCompatImageView,
    private var mNextBackground: AppCompatImageView,
    private val mImageUrl: List<String?>
) {
    /**
     * Offset from the previous scroll frame; the sign of the difference gives the scroll
     * direction.
     */
    private var mLastPositionOffset = 0f

    //当前展示的banner下标
    private var lastPos = -1

    //上次加载图片时是否处于最后一个往回滑动的状态
    private var lastReverse = false
    fun onPageScrolled(position: Int, positionOffset: Float) {
        // Positions outside the list are ignored, so an empty list does nothing.
        if (position >= 0 && position < mImageUrl.size) {
            // A positive value means the offset is growing and a negative one means it is
            // shrinking. The first frame is compared against 0.
            val offsetChange = positionOffset - mLastPositionOffset
            mLastPositionOffset = positionOffset
            // With three URLs, position 0 gives url[1]. On the last page, position 2 gives url[0]
            // when the offset grows and url[2] when it shrinks.
            val urlCrossFade =
                if (position != mImageUrl.size - 1) mImageUrl[(position + 1) % mImageUrl.size] //不是最后一个往后滑动 则取current+1位置的url
                else if (offsetChange > 0) mImageUrl[0] //最后一个且往前滑动 则取根据滚动方向返回url 正向滑动背景为第一个
                else mImageUrl[position] //最后一个且往后滑动 则返回当前last位置的url

            val urlCurrent =
                if (position == mImageUrl.size - 1 && offsetChange < 0) mImageUrl[0] else mImageUrl[position] //往前滑动且是最后一个

            // For example, position 1 at offset 0.25 gives the current image alpha 0.75 and the
            // next 0.25. On the last page with a shrinking offset of 0.25, the current image alpha
            // is 0.25 and the next 0.75.
            val alpha =
                if (position == mImageUrl.size - 1 && offsetChange < 0) positionOffset //属于第一个到最后一个则需要特殊处理
                else 1.0f - positionOffset//正常滑动
            mCurrentBackground.alpha = alpha
            mNextBackground.alpha = 1.0f - alpha
            // Both images reload only when the page index or the last-page direction changes, not on every scroll frame.
            val reverse = position == mImageUrl.size - 1 && offsetChange < 0
            // While the activity is not alive, lastPos is left unchanged, so the load is tried
            // again on a later frame.
            if (mCurrentBackground.context.activityAlive() && (lastPos != position || lastReverse != reverse)) {
                lastPos = position
                lastReverse = reverse
                val context = mCurrentBackground.context
                val width = UiUtil.getScreenWidth(context)
                // The banner height is three quarters of the screen width, for example 810px on a
                // 1080px-wide screen.
                val height = (width * 0.75f).toInt()
                ImageLoadUtil.loadNetImage(
                    mNextBackground,
                    urlCrossFade,
                    width,
                    height,
                    placeholder = UiUtil.getDrawable(
                        context,
                        R.drawable.elective_bg_banner_place_holder
                    )
                )
                ImageLoadUtil.loadNetImage(
                    mCurrentBackground,
                    urlCurrent,
                    width,
                    height,
                    placeholder = UiUtil.getDrawable(
                        context,
                        R.drawable.elective_bg_banner_place_holder
                    )
                )

            }
        }
    }

    /**
     * Intentionally empty; all background updates come from onPageScrolled.
     */
    fun onPageSelected(position: Int) {}
}
