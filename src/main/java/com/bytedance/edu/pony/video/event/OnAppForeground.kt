/*
 * A BaseVideoLayerEvent with no fields, used as the app-foreground signal.
 */
package com.bytedance.edu.pony.video.event

class OnAppForeground : BaseVideoLayerEvent
