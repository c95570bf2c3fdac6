/*
 * A BaseVideoLayerEvent with no fields, used when the host view detaches.
 */
package com.bytedance.edu.pony.video.event

class OnHostViewDetachFromWindow : BaseVideoLayerEvent
