/*
 * Callback the speed selector invokes with the speed just tapped.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

interface SpeedChangedListener {
    fun onSpeedChanged(newSpeed: Speed)
}
