/*
 * Drives the learn tab of a bottom navigation bar. It installs a LearnTabDrawable as the tab's
 * icon and registers with IMainService for showLocation events. It then folds selection and
 * location changes into one TabState and passes it to the drawable, together with a callback that
 * sets the tab title. Call destory to unregister.
 */
package com.bytedance.edu.pony.main.tab

import android.graphics.Rect
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.IMainEvent
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IMainService
import com.bytedance.pony.module.service.IStudyService
import com.google.android.material.bottomnavigation.BottomNavigationView

class LearnTabController constructor(val navigBar: BottomNavigationView) : IMainEvent {
    private var curStatus:TabState=TabState.UNSELECTED
    /**
     * The bounds are a square with the bar's itemIconSize as its side, and the drawable is created
     * when init first reads it.
     */
    private val learnDrawable:LearnTabDrawable by lazy {
        LearnTabDrawable(
            navigBar.context,
            Rect(0, 0, navigBar.itemIconSize, navigBar.itemIconSize)
        )
    }

    init {
        val item = navigBar.menu.findItem(R.id.navigation_learn)
        item.icon=learnDrawable
        ServiceManager.getService(IMainService::class.java).registEvent(this)
    }

    fun isSelected(flag:Boolean){
        setStatus(if(flag) TabState.SELECTED else TabState.UNSELECTED)
    }


    fun setStatus(status: TabState){
        // Repeated statuses are dropped before they reach the drawable.
        if(curStatus==status){
            return
        }
        // Tapping the tab while it shows back-to-current asks IStudyService to go back and records
        // BACKTONORMAL instead of SELECTED.
        if(status== TabState.SELECTED && curStatus==TabState.SHOWLOCATION){
            curStatus=TabState.BACKTONORMAL
            performClick()
        }else if(status== TabState.SELECTED && learnDrawable.lastStatus==TabState.SHOWLOCATION){
            curStatus=TabState.SHOWLOCATION
        }else{
            curStatus=status
        }
        learnDrawable.setStatus(curStatus) {
            val item = navigBar.menu.findItem(R.id.navigation_learn)
            item.title = it
        }
    }

    private fun performClick(){
        ServiceManager.getService(IStudyService::class.java).backToCurrent()
    }
    /**
     * @desp :页面内容定位到当前课程时候，显示回到当前状态
     * @param show 是否显示回到当前
     */
    override fun showLocation(show: Boolean) {
        setStatus(if(show) TabState.SHOWLOCATION else TabState.BACKTONORMAL)
    }


    fun destory(){
        ServiceManager.getService(IMainService::class.java).removeEvent(this)
    }
}
