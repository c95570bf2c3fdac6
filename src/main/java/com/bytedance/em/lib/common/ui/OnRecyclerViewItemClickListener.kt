/*
 * Turns RecyclerView touches into item click and long-click callbacks by feeding every intercepted
 * event to a gesture detector that is created on first use. Single taps and long presses are
 * matched to the child view under the touch point and its adapter position, which are then passed
 * to the subclass's handlers.
 */
package com.bytedance.em.lib.common.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 适用于自由布局的 recyclerview 点击处理
 *
 */
abstract class OnRecyclerViewItemClickListener:RecyclerView.SimpleOnItemTouchListener(){

    private var mGestureDetector:GestureDetectorCompat? = null

    final override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        getGestureDetector(rv).onTouchEvent(e)
        // Returning false never claims the gesture, so scrolling and child views still receive
        // every event.
        return false
    }

    private fun getGestureDetector(recyclerView: RecyclerView):GestureDetectorCompat {
        // The detector is built once and stays bound to the RecyclerView passed on that first
        // call.
        if (mGestureDetector == null) {
            mGestureDetector = GestureDetectorCompat(recyclerView.context,object:GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    val itemView = recyclerView.findChildViewUnder(e.x,e.y)
                    if (itemView!=null) {
                        // getChildAdapterPosition yields RecyclerView.NO_POSITION (-1) when the
                        // view has no adapter position, and that value is passed on unchanged.
                        val position = recyclerView.getChildAdapterPosition(itemView)
                        onItemClick(itemView, position)
                        return true
                    }
                    // A tap on empty space also returns true but fires no callback.
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    val itemView = recyclerView.findChildViewUnder(e.x,e.y)
                    if (itemView!=null) {
                        val position = recyclerView.getChildAdapterPosition(itemView)
                        onItemLongClick(itemView,position)
                    }
                }
            })
        }
        return mGestureDetector as GestureDetectorCompat
    }

    abstract fun onItemClick(view:View,position:Int)

    abstract fun onItemLongClick(view:View,position:Int)

}
