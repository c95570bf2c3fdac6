/*
 * Callback for tab selection, reselection and clicks, each given position and title.
 */
package com.bytedance.edu.pony.elective.widgets

interface OnTabSelectListener {
    fun onTabSelect(position: Int, title: String)
    fun onTabReselect(position: Int, title: String)
    fun onTabClicked(position: Int, title: String)
}
