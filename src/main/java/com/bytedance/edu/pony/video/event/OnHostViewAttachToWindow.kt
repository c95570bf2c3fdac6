/*
 * A BaseVideoLayerEvent with no fields, used when the host view attaches.
 */
package com.bytedance.edu.pony.video.event

class OnHostViewAttachToWindow : BaseVideoLayerEvent
