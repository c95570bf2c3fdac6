/*
 * Holds one mutable top-level Float, systemVolume, which starts at -1.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.volume

var systemVolume = -1F
