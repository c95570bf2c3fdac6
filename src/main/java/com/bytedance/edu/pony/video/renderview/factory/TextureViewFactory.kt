/*
 * Keeps only the context it was given and passes it to each RenderTextureView it builds, so every
 * view shares that context.
 */
package com.bytedance.edu.pony.video.renderview.factory

import android.content.Context
import com.bytedance.edu.pony.video.renderview.RenderTextureView

/**
 * 默认渲染 View 工厂：每次创建一个新的 [RenderTextureView]
 */
class TextureViewFactory(private val context: Context) : IRenderViewFactory<RenderTextureView> {

    override fun createRenderView(): RenderTextureView {
        return RenderTextureView(context)
    }
}
