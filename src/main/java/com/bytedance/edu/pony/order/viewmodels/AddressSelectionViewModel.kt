/*
 * Runs a three-step province, city and district picker from a JSON asset that maps each area code
 * to its child codes and names. prepareAddressInfo must run first, because the province list and
 * every child lookup read the parsed map. Each pick clears its own level and all deeper ones, then
 * records the chosen code and name. It then posts new tab labels and a page count through
 * LiveData, and the next level's list is keyed by the parent's selected code.
 * setOriginalAddressInfo can preload a saved address, and getResultAddressInfo merges the picks
 * with that address's name, phone and street.
 */
package com.bytedance.edu.pony.order.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.pony.xspace.network.rpc.student.AddressInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.HashMap
import java.util.LinkedHashMap

import kotlin.math.min

class AddressSelectionViewModel(application: Application) : AndroidViewModel(application) {

    // Json file in asset folder
    private lateinit var addressAreaMap: HashMap<String, LinkedHashMap<String, String>>

    /**
     * Set only when a saved address with a positive provinceCode is given; it supplies the name,
     * phone and street for the result.
     */
    private var originalAddressInfo : AddressInfo? = null

    // Level 1 area list of China
    private lateinit var provinceList: List<AddressMetaInfo>

    /**
     * Tab labels for the three levels; the highlighted entry marks the level now being chosen.
     */
    val mAddresDisplayInfoList = MutableLiveData<List<AddressDisplayInfo>>()

    /**
     * The number of picker pages to show, posted as the level index plus two, capped at three.
     */
    val mAddressSelectionPageLength = MutableLiveData<Int>()

    // Selected China Area code for different area levels
    private var areaCodeSelectedList = Array(AddressAreaLevel.values().size) { -1 }
    /**
     * Holds the names that match the codes by index; -1 and an empty name mean nothing is picked
     * at that level.
     */
    private var areaNameSelectedList = Array(AddressAreaLevel.values().size) { "" }

    // Default hint string
    private var chooseHintStr = application.getString(R.string.choose_hint)

    /**
     * Starts with only the province tab filled, showing the hint and highlighted.
     */
    private var addressDisplayInfoList: List<AddressDisplayInfo> = mutableListOf(AddressDisplayInfo(chooseHintStr,true),
            AddressDisplayInfo("", false),
            AddressDisplayInfo("", false))


    fun prepareAddressInfo() {
        val jsonString = AppContext.applicationContext.assets.open("china_address_area.json").bufferedReader().use { it.readText() }
        val gson = Gson()
        val mapType = object : TypeToken<HashMap<String, LinkedHashMap<String, String>>>() {}.type
        // Keys are area codes as strings, and each value maps child codes to names; LinkedHashMap
        // keeps the file's order.
        addressAreaMap = gson.fromJson(jsonString, mapType)

        // Throws if the JSON has no entry under ChinaAreaCode.
        provinceList = prepareAreaList(addressAreaMap[ChinaAreaCode]!!)
    }

    fun changeToAreaLevelIndex(areaLevelIndex: Int) {
        // Keeps every name and moves the highlight to the given tab; an index outside 0 to 2
        // leaves no tab highlighted.
        addressDisplayInfoList = mutableListOf(AddressDisplayInfo(addressDisplayInfoList[0].name, areaLevelIndex == 0),
                AddressDisplayInfo(addressDisplayInfoList[1].name,areaLevelIndex == 1),
                AddressDisplayInfo(addressDisplayInfoList[2].name,areaLevelIndex == 2))
        mAddresDisplayInfoList.postValue(addressDisplayInfoList)
    }

    fun getAddressInfoListWithAreaLevelIndex(areaLevelIndex : Int): List<AddressMetaInfo>? {
        // Any index outside 0 to 2 returns null.
        when (areaLevelIndex) {
            0 -> return provinceList
            1, 2 -> return getAreaListForLevelIndex(areaLevelIndex)
        }
        return null
    }

    fun addressSelectedWithInfo(areaLevelIndex: Int, addressInfo: AddressMetaInfo) {
        // Picking the same code again returns early, so the deeper picks are kept.
        if (areaCodeSelectedList[areaLevelIndex] == addressInfo.zip_code) {
            return
        }

        // update area info lists
        for (index in areaLevelIndex until AddressAreaLevel.values().size) {
            areaCodeSelectedList[index] = -1
            areaNameSelectedList[index] = ""
        }
        areaCodeSelectedList[areaLevelIndex] = addressInfo.zip_code
        areaNameSelectedList[areaLevelIndex] = addressInfo.name

        // A district pick (index 2) posts no new labels; only the stored code and name and the
        // page length change.
        when (areaLevelIndex) {
            0 -> {
                addressDisplayInfoList = mutableListOf(AddressDisplayInfo(addressInfo.name, false),
                        AddressDisplayInfo(chooseHintStr, true),
                        AddressDisplayInfo("", false))
                mAddresDisplayInfoList.postValue(addressDisplayInfoList)
            }
            1 -> {
                addressDisplayInfoList = mutableListOf(AddressDisplayInfo(addressDisplayInfoList[0].name, false),
                AddressDisplayInfo(addressInfo.name, false),
                AddressDisplayInfo(chooseHintStr, true))
                mAddresDisplayInfoList.postValue(addressDisplayInfoList)
            }
        }

        // Update length of addresses selection page
        mAddressSelectionPageLength.postValue(min(areaLevelIndex + 2, AddressAreaLevel.values().size))
    }

    fun isAreaSelected(levelIndex: Int, addressInfo: AddressMetaInfo): Boolean {
        // Compares codes only; for a level with no pick, the stored code is -1.
        return areaCodeSelectedList[levelIndex] == addressInfo.zip_code
    }

    fun getResultAddressInfo(): AddressInfo {
        // Without a saved address, the name, phone and street become empty strings, and unpicked
        // levels pass -1 and "".
        val originName = originalAddressInfo?.name ?: ""
        val originPhone = originalAddressInfo?.phone ?: ""
        val originAddress = originalAddressInfo?.address ?: ""
        val provinceCode = areaCodeSelectedList[0]
        val cityCode = areaCodeSelectedList[1]
        val districtCode = areaCodeSelectedList[2]
        val provinceName = areaNameSelectedList[0]
        val cityName = areaNameSelectedList[1]
        val districtName = areaNameSelectedList[2]
        return AddressInfo(
            provinceName,
            provinceCode,
            cityName,
            cityCode,
            districtName,
            districtCode,
            originAddress,
            originPhone,
            originName,
            true
        )
    }

    fun setOriginalAddressInfo(addressInfo: AddressInfo?) {
        // A null address or a provinceCode of zero or less leaves all state unchanged.
        if (addressInfo != null && addressInfo.provinceCode > 0) {
            originalAddressInfo = addressInfo

            areaCodeSelectedList[0] = addressInfo.provinceCode
            areaCodeSelectedList[1] = addressInfo.cityCode
            areaCodeSelectedList[2] = addressInfo.districtCode

            areaNameSelectedList[0] = addressInfo.provinceName
            areaNameSelectedList[1] = addressInfo.cityName
            areaNameSelectedList[2] = addressInfo.districtName

            addressDisplayInfoList = mutableListOf(AddressDisplayInfo(addressInfo.provinceName, false),
                    AddressDisplayInfo(addressInfo.cityName, false),
                    AddressDisplayInfo(addressInfo.districtName, true))


            // Opens all three pages, with the district tab highlighted.
            mAddressSelectionPageLength.postValue(addressDisplayInfoList.size)
            mAddresDisplayInfoList.postValue(addressDisplayInfoList)
        }
    }

    private fun prepareAreaList(areaMap: LinkedHashMap<String, String>): List<AddressMetaInfo> {
        var result = mutableListOf<AddressMetaInfo>()
        for (entry in areaMap.entries) {
            // Throws NumberFormatException if a key is not an integer string.
            result.add(AddressMetaInfo(entry.key.toInt(), entry.value))
        }
        return result
    }

    private fun getAreaListForLevelIndex(levelIndex: Int): List<AddressMetaInfo>? {
        // Level 0 has no parent code, so only levels 1 and 2 are answered here.
        if (levelIndex <= 0 || levelIndex >= areaCodeSelectedList.size) {
            return null
        }

        val prevLevel = areaCodeSelectedList[levelIndex - 1]
        // Uses the parent level's selected code as the map key; if the map has no entry for that
        // code, the !! throws.
        return prepareAreaList(addressAreaMap[prevLevel.toString()]!!)
    }
}
