/*
 * Layer event carrying whether the window currently has focus, as a Boolean.
 */
package com.bytedance.edu.pony.video.event

class OnWindowFocusChanged(val hasWindowFocus: Boolean) : BaseVideoLayerEvent
