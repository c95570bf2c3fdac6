/*
 * A layer that registers itself with its host when it is activated.
 */
package com.bytedance.edu.pony.video.layer

abstract class BaseLazyLayer : BaseLayer() {

    internal var isActivated = false

    fun activate() {
        isActivated = true
        layerHost?.registerLayer(this)
    }
}
