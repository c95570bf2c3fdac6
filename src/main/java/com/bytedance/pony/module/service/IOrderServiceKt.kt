/*
 * Order route paths, parameter keys and the address request code 10.
 */
@file:JvmName("IOrderServiceKt")

package com.bytedance.pony.module.service

const val URL_ORDER_DETAIL = "//order_detail"
const val URL_CREATE_ORDER = "//order_confirm"
const val URL_ORDER_PAY_SUCCESS = "//order_result"
const val URL_ORDER_LIST = "//my_order_list"
const val URL_COUPON_LIST = "//my_coupon_list"
const val URL_CREATE_ADDRESS = "//my_order_address"

const val PARAM_CREATE_ORDER = "body"
const val PARAM_ORDER_ID = "order_id"
const val PARAM_ORDER_TRACK = "track"
const val PARAM_CREATE_ADDRESS = "address"
const val CODE_CREATE_ADDRESS = 10
