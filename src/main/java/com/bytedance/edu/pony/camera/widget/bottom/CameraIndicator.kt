/*
 * setTabs turns each tab into a TextView child at the same index. currentIndex is shared by
 * select, updateTabViews and setCurrentIndex. select is the only path that calls the listener, and
 * it bounds-checks against tabs, so moves do nothing before setTabs.
 */
package com.bytedance.edu.pony.camera.widget.bottom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 拍照模式指示器：横向排列的tab文字，选中项高亮。
 * moveToLeft selects the next tab (the row slides left), moveToRight the previous one; a tap on a
 * tab selects it. Every change of the selection is reported to the listener.
 */
class CameraIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface Tab {
        fun getText(): CharSequence
    }

    interface OnSelectedChangedListener {
        fun onChange(i: Int, tab: Tab)
    }

    private var tabs: List<Tab> = emptyList()
    private var currentIndex = 0
    private var normalTextColor = Color.GRAY
    private var selectedTextColor = Color.WHITE
    private var listener: OnSelectedChangedListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setNormalTextColor(color: Int) {
        normalTextColor = color
        updateTabViews()
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        updateTabViews()
    }

    /**
     * Neither clamps nor notifies. An index outside the tabs leaves no tab coloured as selected.
     */
    fun setCurrentIndex(index: Int) {
        currentIndex = index
        updateTabViews()
    }

    /**
     * Shows the tabs with [selectedIndex] selected; the listener is not called for it.
     */
    fun setTabs(selectedIndex: Int, vararg tabList: Tab) {
        tabs = tabList.toList()
        // Example: 3 tabs with selectedIndex 5 gives 2. With no tabs the upper bound is raised to
        // 0, because coerceIn throws when max is below min.
        currentIndex = selectedIndex.coerceIn(0, (tabs.size - 1).coerceAtLeast(0))
        // Old views go, so child i is always tab i, which updateTabViews relies on.
        removeAllViews()
        // 12dp of side padding, in pixels.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        tabs.forEachIndexed { index, tab ->
            val textView = TextView(context)
            textView.text = tab.getText()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            textView.setPadding(padding, 0, padding, 0)
            // Each click handler keeps its own tab's index.
            textView.setOnClickListener { select(index) }
            addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        updateTabViews()
    }

    fun setOnSelectedChangedListener(listener: OnSelectedChangedListener?) {
        this.listener = listener
    }

    fun moveToLeft() {
        // On the last tab this is out of range and does nothing; moveToRight does the same on the
        // first.
        select(currentIndex + 1)
    }

    fun moveToRight() {
        select(currentIndex - 1)
    }

    private fun select(index: Int) {
        // The same index is ignored, so tapping the selected tab does not notify again.
        if (index < 0 || index >= tabs.size || index == currentIndex) {
            return
        }
        currentIndex = index
        updateTabViews()
        // The listener is called after recolouring, so it sees the new selection drawn.
        listener?.onChange(index, tabs[index])
    }

    private fun updateTabViews() {
        for (i in 0 until childCount) {
            (getChildAt(i) as? TextView)?.setTextColor(if (i == currentIndex) selectedTextColor else normalTextColor)
        }
    }
}
