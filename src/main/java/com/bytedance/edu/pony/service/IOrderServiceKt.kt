/*
 * Defines the order-confirm, order-list and coupon-list routes with the body and track keys.
 */
package com.bytedance.edu.pony.service

const val URL_CREATE_ORDER = "//order_confirm"
const val URL_ORDER_LIST = "//my_order_list"
const val URL_COUPON_LIST = "//my_coupon_list"

const val PARAM_CREATE_ORDER = "body"

const val PARAM_ORDER_TRACK = "track"
