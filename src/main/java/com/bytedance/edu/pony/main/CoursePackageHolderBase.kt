/*
 * A shared base type that lets the adapter return both footer and content holders.
 */
package com.bytedance.edu.pony.main

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.main.home.CoursePackage

open class CoursePackageHolderBase(mItemView: View): RecyclerView.ViewHolder(mItemView) {

    open fun bindView(item: CoursePackage) {}

}
