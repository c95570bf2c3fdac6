/*
 * Gson-mapped province entry holding a name and its City list; both fields are nullable, so either
 * JSON key may be missing.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class Province(
    @SerializedName("province_name") val provinceName: String?,
    @SerializedName("city_list") val cityList: List<City>?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
