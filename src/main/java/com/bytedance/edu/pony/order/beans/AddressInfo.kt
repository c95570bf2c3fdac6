/*
 * Carries one delivery address: recipient name and phone, street, province, city and district
 * names with their integer codes, and a default-address flag.
 */
package com.bytedance.edu.pony.order.beans

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class AddressInfo(
    //街道地址
    var address: String = "",
    //市名称
    var city_name: String = "",
    //区县名称
    var district_name: String = "",
    //收货人姓名
    var name: String = "",
    //收货人手机号
    var phone: String = "",
    //省份名称
    var province_name: String = "",
    //市编码
    var city_code: Int = 0,
    //区县编码
    var district_code: Int = 0,
    //省份编码
    var province_code: Int = 0,
    //是否默认地址
    var is_selected: Boolean = false
): Parcelable
