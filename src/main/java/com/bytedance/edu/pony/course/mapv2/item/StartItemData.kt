/*
 * Carries no fields; StartColumnItem's binder reads nothing from it.
 */
package com.bytedance.edu.pony.course.mapv2.item

class StartItemData
