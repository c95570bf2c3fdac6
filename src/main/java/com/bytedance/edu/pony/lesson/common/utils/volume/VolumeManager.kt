/*
 * Holds a shared, mutable system volume as a float, starting at -1f until some code assigns it.
 */
package com.bytedance.edu.pony.lesson.common.utils.volume

var systemVolume = -1f
