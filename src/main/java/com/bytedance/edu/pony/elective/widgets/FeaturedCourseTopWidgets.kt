/*
 * Lays out the featured-course header and keeps its two background images in step with the banner
 * inside it. After inflation, initView finds the views and registers a page listener. That
 * listener forwards scroll and selection events to a TopWidgetsBackground and reports each
 * selected item to the stored OnBannerSwitchedListener. bindBackground builds that
 * TopWidgetsBackground from the items' background URLs, and it must run before the banner reports
 * any page change because the field is lateinit. Each method first asks PatchProxy and returns
 * early when the call is reported as supported.
 */
package com.bytedance.edu.pony.elective.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.elective.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

class FeaturedCourseTopWidgets @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var mNextBackground: AppCompatImageView

    private lateinit var mCurBackground: AppCompatImageView

    private lateinit var mBanner: Banner<*, *>

    private lateinit var mTopWidgetsBackground: TopWidgetsBackground

    private var mOnPageChangeListener: OnBannerSwitchedListener<CourseBannerItem>? = null

    override fun onFinishInflate() {

        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                3318
            ).isSupported
        ) {
            return
        }

        super.onFinishInflate()
        // initView runs here because the child views it looks up by id only exist once inflation
        // has finished.
        initView()
    }

    fun bindBackground(
        courseTopItem: FeaturedCourseBannerEntity,
        onPageChangeListener: OnBannerSwitchedListener<CourseBannerItem>
    ) {

        if (PatchProxy.proxy(
                arrayOf(courseTopItem, onPageChangeListener),
                this,
                changeQuickRedirect,
                false,
                3316
            ).isSupported
        ) {
            return
        }

        // Only the first listener is kept; later binds that pass a different listener leave it
        // unchanged.
        if (mOnPageChangeListener == null) {
            mOnPageChangeListener = onPageChangeListener
        }
        // Keeps one entry per banner item in the same order, null URLs included, so list positions
        // line up with item positions.
        val backgroundUrlList = mutableListOf<String?>().apply {
            for (bannerItem in courseTopItem.bannerItems) {
                add(bannerItem.backgroundUrl)
            }
        }
        // A new TopWidgetsBackground replaces the previous one on every call, including binds
        // where the items did not change.
        mTopWidgetsBackground =
            TopWidgetsBackground(mCurBackground, mNextBackground, backgroundUrlList)
    }

    private fun initView() {

        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                3314
            ).isSupported
        ) {
            return
        }

        mNextBackground = findViewById(R.id.next_back_ground)
        mCurBackground = findViewById(R.id.cur_back_ground)
        mBanner = findViewById(R.id.banner)

        mBanner.addOnPageChangeListener(object : OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

                if (PatchProxy.proxy(
                        arrayOf(position, positionOffset, positionOffsetPixels),
                        this,
                        changeQuickRedirect,
                        false,
                        3312
                    ).isSupported
                ) {
                    return
                }

                mTopWidgetsBackground.onPageScrolled(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {

                if (PatchProxy.proxy(
                        arrayOf(position),
                        this,
                        changeQuickRedirect,
                        false,
                        3313
                    ).isSupported
                ) {
                    return
                }

                mTopWidgetsBackground.onPageSelected(position)

                // Reads the item through the banner's current adapter, so data is null when no
                // adapter is set; the cast to a nullable type passes that null on.
                val data = mBanner.adapter?.getData(position)

                mOnPageChangeListener?.onBannerItemSwitched(position, data as CourseBannerItem?)
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
    }

}
