/*
 * Declares the tracking hooks for weak tips showing, the panel opening and label clicks.
 */
package com.bytedance.edu.pony.lesson.common.quickfb

interface IFeedbackTracker {
    fun weakTipsShow()
    fun showPan()
    fun labelClick(itemType: String, itemContent: String)
}
