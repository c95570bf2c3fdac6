/*
 * Reacts to a tap on the region row by opening an address picker seeded from the row's current
 * text and the view model's province list. On confirm, it rewrites the row text, stores the chosen
 * pair in the activity's static REGION_CITY, refreshes adapter position 2 and closes the picker.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.widget.EditText
import com.bytedance.edu.pony.mine.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.pony.xspace.network.rpc.common.Region

class ProvinceCityItemClick(private val observer: UserInfoObserver<*>) : (UserInfoItemData) -> Unit {
    override fun invoke(it: UserInfoItemData) {
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 10851).isSupported) {
            return
        }
        observer.activity.findViewById<EditText>(R.id.edit_content_text).setCursorVisible(false)
        val dataList = observer.activity.userInfoViewModel.mProvinceList
        val picker = PonyAddressPicker(observer.activity)
        // Content is split on spaces, e.g. "A B" seeds Region(A, B); null content leaves the list
        // null, giving Region(null, null).
        val defaultList = it.content?.split(" ")?.toMutableList()
        // A single-part region is a municipality; pad it with the district placeholder
        if (defaultList?.size == 1) {
            defaultList.add("市辖区")
        }
        picker.setData(dataList, Region(defaultList?.first(), defaultList?.last()))
        picker.onConfirmListener {
            val province = picker.getCurrentProvince()
            val city = picker.getCurrentCity()
            if (city.contains("市辖区")) {
                it.content = province.toString()
            } else {
                it.content = "$province $city"
            }
            // This check runs last, so a province containing 重庆市 always shows only 重庆市, whatever
            // the city.
            if (province.contains("重庆市")) {
                it.content = "重庆市"
            }
            // REGION_CITY keeps the raw picker pair even when the row text dropped the city.
            ImproveUserInfoActivity.REGION_CITY = Region(province, city)
            observer.activity.adapter.notifyItemChanged(2)
            picker.dismiss()
        }
        picker.show()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
