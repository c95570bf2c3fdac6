package com.bytedance.edu.pony.elective.widgets

import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.bytedance.edu.pony.elective.R
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener

/**
 * Binds FeaturedCourseBannerEntity to the banner header. The lifecycle owner drives the banner's
 * auto-play; both listeners are shared by every holder this config creates.
 */
class FeaturedCourseBannerConfig(
    private val mLifecycleOwner: LifecycleOwner,
    private val mOnClickItemListener: OnClickItemListener<CourseBannerItem>,
    private val mOnBannerSwitchedListener: OnBannerSwitchedListener<CourseBannerItem>
) : BaseViewHolderConfig() {
    override fun itemClassType(): Class<out BaseItemEntity> {
        return FeaturedCourseBannerEntity::class.java
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        // The root of elective_item_featured_course_top is a FeaturedCourseTopWidgets.
        return FeaturedCourseTopViewHolder(itemView as FeaturedCourseTopWidgets, mLifecycleOwner, mOnClickItemListener, mOnBannerSwitchedListener)
    }

    override fun layoutId(): Int {
        return R.layout.elective_item_featured_course_top
    }
}
