/*
 * Drives a three-level province, city and district picker over an in-memory province tree.
 * prepareAddressInfo must run first, because it sets the lateinit province list that listing,
 * selecting and building the result all read. Picking an item at one level loads the next level's
 * list from it and resets the deeper selections. The display tabs and page count reach observers
 * through LiveData, and getResultAddressInfo joins the three chosen names with fields kept from
 * the original address.
 */
package com.bytedance.edu.pony.mine.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bytedance.edu.pony.mine.R
import kotlin.math.min

class AreaSelectionViewModel(application: Application) : AndroidViewModel(application) {

    private lateinit var mProvinceList: List<Province>

    /**
     * The cities of the current province and the districts of the current city; both stay empty
     * until a province or city is matched or picked.
     */
    private var cityList = listOf<City>()

    private var districtList = listOf<District>()

    /**
     * Positions within mProvinceList, cityList and districtList; -1 means nothing is chosen at
     * that level.
     */
    private var selectedProvinceIndex = -1
    private var selectedCityIndex = -1
    private var selectedDistrictIndex = -1

    private lateinit var areaCodeSelectedList: Array<Int?>

    private lateinit var areaNameSelectedList: Array<String?>

    /**
     * Set only by setOriginalAddressInfo; it supplies name, phone and detail to the result, which
     * fall back to empty strings while it is null.
     */
    private var originalAddressInfo: AddressInfo? = null

    private lateinit var chooseHintStr : String

    /**
     * Every assignment holds three entries, one tab per level; the flag marks the tab being
     * chosen, and each change replaces the whole list before posting it.
     */
    private var addressDisplayInfoList: List<AddressDisplayInfo>

    init {
        areaCodeSelectedList = arrayOfNulls<Int>(AddressAreaLevel.values().size).also {
            for (i in it.indices) {
                it[i] = -1
            }
        }
        areaNameSelectedList = arrayOfNulls<String>(AddressAreaLevel.values().size).also {
            for (i in it.indices) {
                it[i] = ""
            }
        }

        chooseHintStr = application.getString(R.string.choose_hint)

        addressDisplayInfoList = mutableListOf (
            AddressDisplayInfo(chooseHintStr, true),
            AddressDisplayInfo("", false),
            AddressDisplayInfo("", false)
        )
    }

    /**
     * 1、已选地址反显
     */
    fun prepareAddressInfo(provinceList: List<Province>, addressInfo: AddressInfo?) {
        // Matches the given address by name, level by level, and loads the lists under each match.
        // A name that is not found leaves that index and everything deeper as it was, e.g. an
        // unknown city keeps selectedCityIndex at -1 and districtList unchanged.
        mProvinceList = provinceList
        addressInfo?.also {
            val selectedProvinceStr = it.province
            val selectedCityStr = it.city
            val selectedDistrictStr = it.district
            mProvinceList.forEach { province ->
                if (province.provinceName == selectedProvinceStr) {
                    selectedProvinceIndex = mProvinceList.indexOf(province)
                    cityList = province.cityList
                    cityList.forEach { city ->
                        if (city.cityName == selectedCityStr) {
                            selectedCityIndex = cityList.indexOf(city)
                            districtList = city.districtList
                            districtList.forEach { district ->
                                if (district.districtName == selectedDistrictStr) {
                                    selectedDistrictIndex = districtList.indexOf(district)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    val mAddresDisplayInfoList = MutableLiveData<List<AddressDisplayInfo>>()

    val mAddressSelectionPageLength: MutableLiveData<Int> = MutableLiveData()

    /**
     * Keeps the three tab names and marks only the tab at areaLevelIndex as current; a value
     * outside 0 to 2 marks none.
     */
    fun changeToAreaLevelIndex(areaLevelIndex: Int) {
        addressDisplayInfoList = mutableListOf (
            AddressDisplayInfo(addressDisplayInfoList[0].name, areaLevelIndex == 0),
            AddressDisplayInfo(addressDisplayInfoList[1].name, areaLevelIndex == 1),
            AddressDisplayInfo(addressDisplayInfoList[2].name, areaLevelIndex == 2)
        )
        mAddresDisplayInfoList.postValue(addressDisplayInfoList)
    }

    /**
     * Builds the item list for one level, each entry storing its position so isAreaSelected can
     * compare it with the chosen index; any other level returns null.
     */
    fun getAddressInfoListWithAreaLevelIndex(areaLevelIndex: Int): MutableList<AddressMetaInfo>? {
        when (areaLevelIndex) {
            0 -> {
                val addressInfoList = mutableListOf<AddressMetaInfo>()

                mProvinceList.forEach {
                    val addressMetaInfo = AddressMetaInfo(name = it.provinceName)
                    addressMetaInfo.index = mProvinceList.indexOf(it)
                    addressInfoList.add(addressMetaInfo)
                }
                return addressInfoList
            }

            1 -> {
                val addressInfoList = mutableListOf<AddressMetaInfo>()

                cityList.forEach {
                    val addressMetaInfo = AddressMetaInfo(name = it.cityName)
                    addressMetaInfo.index = cityList.indexOf(it)
                    addressInfoList.add(addressMetaInfo)
                }
                return addressInfoList
            }

            2 -> {
                val addressInfoList = mutableListOf<AddressMetaInfo>()

                districtList.forEach {
                    val addressMetaInfo = AddressMetaInfo(name = it.districtName)
                    addressMetaInfo.index = districtList.indexOf(it)
                    addressInfoList.add(addressMetaInfo)
                }
                return addressInfoList
            }
        }
        return null
    }

    fun addressSelectedWithInfo(areaLevelIndex: Int, addressInfo: AddressMetaInfo, index: Int) {
        areaNameSelectedList[areaLevelIndex] = addressInfo.name

        when (areaLevelIndex) {
            0 -> {
                addressDisplayInfoList = mutableListOf (
                    AddressDisplayInfo(addressInfo.name, false),
                    AddressDisplayInfo(chooseHintStr, true),
                    AddressDisplayInfo("", false)
                )
                mAddresDisplayInfoList.postValue(addressDisplayInfoList)
                // Picking a province loads its cities and clears the city and district choices.
                cityList = mProvinceList[index].cityList
                selectedProvinceIndex = index
                selectedCityIndex = -1
                selectedDistrictIndex = -1
            }

            1 -> {
                addressDisplayInfoList = mutableListOf (
                    AddressDisplayInfo(addressDisplayInfoList[0].name, false),
                    AddressDisplayInfo(addressInfo.name, false),
                    AddressDisplayInfo(chooseHintStr, true)
                )
                mAddresDisplayInfoList.postValue(addressDisplayInfoList)
                // Picking a city loads its districts and clears only the district choice.
                districtList = cityList[index].districtList
                selectedCityIndex = index
                selectedDistrictIndex = -1
            }

            2 -> {
                // The last level only records the index; the tabs are not reposted.
                selectedDistrictIndex = index
            }
        }

        // Opens one page past the chosen level, capped at the level count, e.g. with three levels,
        // picking a province (0) shows 2 pages and picking a city (1) shows 3.
        mAddressSelectionPageLength.postValue(
            min(
                areaLevelIndex + 2,
                AddressAreaLevel.values().size
            )
        )
    }

    fun isAreaSelected(levelIndex: Int, addressInfo: AddressMetaInfo): Boolean {
        when (levelIndex) {
            0 -> return addressInfo.index == selectedProvinceIndex
            1 -> return addressInfo.index == selectedCityIndex
            2 -> return addressInfo.index == selectedDistrictIndex
        }
        // Any level other than 0 to 2 counts as not selected.
        return false
    }

    /**
     * Each selected index is used directly, so a province, city and district must all be chosen
     * before this is called.
     */
    fun getResultAddressInfo() = AddressInfo(
        name = originalAddressInfo?.name ?: "",
        phone = originalAddressInfo?.phone ?: "",
        province =  mProvinceList[selectedProvinceIndex].provinceName,
        city = cityList[selectedCityIndex].cityName,
        district = districtList[selectedDistrictIndex].districtName,
        detail = originalAddressInfo?.detail ?: "",
        selected = true
    )

    fun setOriginalAddressInfo(addressInfo: AddressInfo?) {
        // Only an address with a non-empty province is adopted; otherwise the state and LiveData
        // stay untouched.
        if (addressInfo?.run { province.isNotEmpty() } == true) {
            originalAddressInfo = addressInfo
            areaNameSelectedList[0] = addressInfo.province
            areaNameSelectedList[1] = addressInfo.city
            areaNameSelectedList[2] = addressInfo.district

            addressDisplayInfoList = mutableListOf (
                AddressDisplayInfo(addressInfo.province, false),
                AddressDisplayInfo(addressInfo.city, false),
                AddressDisplayInfo(addressInfo.district, true)
            )
            // Posting the list size of three shows all three pages at once, with the district tab
            // current.
            mAddressSelectionPageLength.postValue(addressDisplayInfoList.size)
            mAddresDisplayInfoList.postValue(addressDisplayInfoList)
        }
    }
}
