/*
 * Abstracts creation of a render view, covariant in the returned IRenderView type.
 */
package com.bytedance.edu.pony.video.renderview.factory

import com.bytedance.edu.pony.video.renderview.IRenderView

interface IRenderViewFactory<out R: IRenderView> {

    fun createRenderView(): R
}
