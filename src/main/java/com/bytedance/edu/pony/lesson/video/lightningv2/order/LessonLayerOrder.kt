/*
 * Gives each layer a consecutive integer order slot, starting at 1, in declaration order.
 * topRightContainer gets 1, evaluate gets 2, and so on up to weakNet at 17.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.order

/**
 * Post-increment hands out the current value and then bumps it, so this ends at 18. Inserting a
 * line shifts every slot after it.
 */
var layerIndex = 1
var layerOrderTopRightContainer = layerIndex++

var layerOrderEvaluate = layerIndex++
var layerOrderTitleBar = layerIndex++
var layerOrderTips = layerIndex++

var layerOrderController = layerIndex++
var layerOrderTime = layerIndex++
var layerOrderQAComponents = layerIndex++
var layerOrderBubble = layerIndex++
var layerOrderSpeedSelect = layerIndex++
var layerOrderExplainFeedback = layerIndex++
var layerOrderToast = layerIndex++

var layerOrderBrightnessAndVolume = layerIndex++
var layerOrderLoading = layerIndex++
var layerOrderTransAlert = layerIndex++
var layerOrderError = layerIndex++
var layerOrderErrorBack = layerIndex++
var layerOrderWeakNet = layerIndex++
