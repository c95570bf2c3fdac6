/*
 * Names the three address area levels, from province to district, each with a number.
 */
package com.bytedance.edu.pony.order.viewmodels

enum class AddressAreaLevel(val value: Int) {
    PROVINCE(1),
    CITY(2),
    DISTRICT(3)
}
