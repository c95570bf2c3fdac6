/*
 * Supplies data to a two-level province/city picker. getSecondData picks one province's cities and
 * caches them in cityList, and findSecondIndex searches only that cache, so getSecondData must run
 * first or city lookups return 0.
 */
package com.bytedance.edu.pony.mine.userCenter

import com.bytedance.edu.pony.mine.settings.City
import com.bytedance.edu.pony.mine.settings.Province

class AddressProvider(private val provinceList: List<Province> ) {
    /**
     * Holds the cities from the most recent getSecondData call and is null until then.
     */
    private var cityList: MutableList<City>? = null
    fun getFirstData(): List<Province> {
        return provinceList
    }

    fun getSecondData(firstIndex: Int): List<City> {
        if (provinceList.size == 0) {
            return ArrayList()
        }
        // An out-of-range index, such as -1 or provinceList.size, falls back to the first province
        // instead of throwing.
        cityList = if (firstIndex < provinceList.size && firstIndex >= 0) {
            provinceList.get(firstIndex).cityList.toMutableList()
        } else { //没有找到对应index的城市，默认用第一个
            provinceList.get(0).cityList.toMutableList()
        }
        return cityList!!
    }

    fun findSecondIndex(secondValue: Any?): Int {
        if (secondValue == null) return -1
        cityList?.let { cities ->
            if (secondValue is City) {
                return cities.indexOf(secondValue)
            } else {
                cities.forEach {
                    // Other values match the first city whose name contains their string form; no
                    // match also returns 0, which reads the same as a match at index 0.
                    if (it.cityName.contains(secondValue.toString())) return cities.indexOf(it)
                }
            }
        }
        return 0
    }

    fun findFirstIndex(firstValue: Any?): Int {
        if (firstValue == null) return -1
        if (firstValue is Province) {
            // indexOf gives -1 when this Province is not in the list.
            return provinceList.indexOf(firstValue)
        } else {
            provinceList.forEach {
                if(it.provinceName.contains(firstValue.toString())) return provinceList.indexOf(it)
            }
        }
        return 0
    }
}
