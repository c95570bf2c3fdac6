/*
 * A BaseVideoLayerEvent with no fields, used as the app-background signal.
 */
package com.bytedance.edu.pony.video.event

class OnAppBackground : BaseVideoLayerEvent
