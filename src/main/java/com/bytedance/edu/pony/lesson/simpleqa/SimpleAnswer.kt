/*
 * Hosts a SimpleQAComponent view inside the container given to onCreate and passes the host's
 * lifecycle calls on to it. Before onCreate and after onDestroy the component is null, so the
 * forwarded calls do nothing. Screenshot events open personal note editing instead of reaching the
 * view. onDestroy removes the view again and drops the reference.
 */
package com.bytedance.edu.pony.lesson.simpleqa

import android.view.ViewGroup
import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.ISimpleAnswer
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.simpleqa.views.SimpleQAComponent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABean

class SimpleAnswer(param: ComponentParam) : ISimpleAnswer(param) {
    private var simpleQAComponent: SimpleQAComponent? = null
    /**
     * The container is kept only so that onDestroy can take the view back out of it.
     */
    private var container: ViewGroup? = null

    override fun onCreate(container: ViewGroup) {
        if (PatchProxy.proxy(arrayOf(container), this, changeQuickRedirect, false, 8890).isSupported){
            return
        }
        // The base class runs first, and the component is then built from the bean the base class
        // holds.
        super.onCreate(container)
        this.container = container
        simpleQAComponent = SimpleQAComponent(container.context).apply {
            // The bean is cast to SimpleQABean without a check, so a bean of any other type throws
            // ClassCastException here.
            bindData(this@SimpleAnswer, bean as SimpleQABean)
            // The view fills the container in both dimensions.
            container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }


    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8886).isSupported){
            return
        }
        super.onResume()
        simpleQAComponent?.onResume()

    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8889).isSupported){
            return
        }
        super.onPause()
        simpleQAComponent?.onPause()
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8885).isSupported){
            return
        }
        super.onStart()
        simpleQAComponent?.onStart()
    }


    override fun onScreenShot(event: ScreenShotEvent) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 8887).isSupported){
            return
        }
        // The screenshot is handled only while the personal-note flag is set. If player is null,
        // nothing happens.
        if (NoteCardsDataManager.personalNoteShouldShow) {
            // 用截图打开笔记编辑
            player?.editNote(false, event.filePath) {

            }
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8888).isSupported){
            return
        }
        super.onDestroy()
        // The component gets its own onDestroy before it is detached. Nulling the reference
        // afterwards makes a repeated onDestroy forward nothing.
        simpleQAComponent?.onDestroy()
        container?.removeView(simpleQAComponent)
        simpleQAComponent = null
    }

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
