/*
 * Three address area levels with integer values: province 1, city 2, district 3.
 */
package com.bytedance.edu.pony.mine.settings

enum class AddressAreaLevel(val value: Int) {

    PROVINCE(1), CITY(2), DISTRICT(3)
}
