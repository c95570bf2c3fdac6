/*
 * Starts Tracker chains carrying OrderHitPoint.contextExtra as read at call time;
 * withOrderClickTracker also presets the click_button event and button_type.
 */
@file:JvmName("OrderHitPointKt")

package com.bytedance.edu.pony.order.statistics

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.tracker.Tracker

/**
 * @Desc 订单 打点
 */

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * An unset contextExtra gives an empty map, so no shared params are added.
 */
fun withOrderTracker() = Tracker()
    .withParams( OrderHitPoint.contextExtra ?: emptyMap() )

fun withOrderClickTracker(buttonType: String) = Tracker()
    .withEvent("click_button")
    .withParams("button_type" to buttonType)
    .withParams( OrderHitPoint.contextExtra ?: emptyMap() )
