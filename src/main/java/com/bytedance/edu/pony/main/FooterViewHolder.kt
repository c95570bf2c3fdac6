package com.bytedance.edu.pony.main

import android.view.View

/**
 * Holds an item view with no behaviour beyond CoursePackageHolderBase's.
 */
class FooterViewHolder(mItemView: View) : CoursePackageHolderBase(mItemView) {

}
