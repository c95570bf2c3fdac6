/*
 * Layer event carrying a window visibility value as a raw Int.
 */
package com.bytedance.edu.pony.video.event

class OnWindowVisibilityChanged(val windowVisibility: Int) : BaseVideoLayerEvent
