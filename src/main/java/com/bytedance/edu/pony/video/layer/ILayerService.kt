/*
 * Marker type that getService uses to bound its typed lookup.
 */
package com.bytedance.edu.pony.video.layer

interface ILayerService
