/*
 * Defines the map key the view model uses to find the province list.
 */
@file:JvmName("AddressSelectionViewModelKt")

package com.bytedance.edu.pony.order.viewmodels

const val ChinaAreaCode = "86"
