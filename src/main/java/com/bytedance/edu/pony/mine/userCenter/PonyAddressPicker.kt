/*
 * Shows a bottom-sheet dialog with two linked wheels: provinces, and the cities of the selected
 * province. setData must run first. It builds the AddressProvider that every later lookup reads,
 * fills both wheels and stores the starting indices. onAttachedToWindow applies those indices once
 * the wheels are laid out. Choosing a province refills the city wheel from the same provider.
 * getCurrentProvince and getCurrentCity return the full names, not the shortened wheel text.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.aigestudio.wheelpicker.WheelPicker
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.settings.Province
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.dialog.BaseBottomSheetDialog
import com.bytedance.pony.xspace.network.rpc.common.Region

class PonyAddressPicker(context: Context) : BaseBottomSheetDialog(context) {
    private val contentView: View
    private val provinceWheel: WheelPicker
    private val cityWheel: WheelPicker
    /**
     * Set only by setData. A province selection or a getter call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addressProvider: AddressProvider
    /**
     * Starting province and city positions, worked out in setData and applied again when the
     * dialog is attached.
     */
    private var firstIndex = 0
    private var secondIndex= 0
    init {
        contentView = View.inflate(context, R.layout.layout_wheel_picker, null)
        super.setContentView(contentView)
        provinceWheel = contentView.findViewById(R.id.province_wheel_picker)
        cityWheel = contentView.findViewById(R.id.city_wheel_picker)

        // Outside full-screen mode, both wheels get an 18dp text size and 80dp item spacing in
        // place of their inflated values.
        if (!UiUtil.isFullScreen(context)) {
            provinceWheel.itemTextSize = UiUtil.dp2px(18f)
            provinceWheel.itemSpace = UiUtil.dp2px(80f)
            cityWheel.itemTextSize = UiUtil.dp2px(18f)
            cityWheel.itemSpace = UiUtil.dp2px(80f)

        }
        // The city list is rebuilt on every province change. The selection goes back to position 0
        // so it stays inside the new list, which may be shorter.
        provinceWheel.setOnItemSelectedListener { picker, data, i ->
            cityWheel.data = addressProvider.getSecondData(i).map {
                // Names longer than six characters are cut to five plus an ellipsis, so a
                // seven-character ABCDEFG shows as ABCDE…; only the displayed text changes.
                if (it.cityName.length > 6) {
                    it.cityName.substring(0, 5) + '\u2026'
                } else {
                    it.cityName
                }
            }.toMutableList()
            cityWheel.setSelectedItemPosition(0, false)
        }

        contentView.findViewById<TextView>(R.id.wheel_picker_address_cancel)
            .setOnClickListener {
                dismiss()
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The stored index is applied at once only when the wheel is already laid out with no
        // layout pending; otherwise it is applied on the next layout change.
        if (ViewCompat.isLaidOut(provinceWheel) && !provinceWheel.isLayoutRequested) {
            provinceWheel.setSelectedItemPosition(firstIndex)
        } else {
            provinceWheel.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself, so the stored index is applied once and later
                    // layouts leave the user's choice alone.
                    v.removeOnLayoutChangeListener(this)
                    provinceWheel.setSelectedItemPosition(firstIndex)
                }
            })
        }
        if (ViewCompat.isLaidOut(cityWheel) && !cityWheel.isLayoutRequested) {
            cityWheel.setSelectedItemPosition(secondIndex)
        } else {
            cityWheel.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    cityWheel.setSelectedItemPosition(secondIndex)
                }
            })
        }
    }

    /**
     * Replaces any earlier click listener on the confirm button. Nothing here dismisses the
     * dialog, so that is left to the callback.
     */
    fun onConfirmListener(confirmCallback: () -> Unit) {
        contentView.findViewById<TextView>(R.id.wheel_picker_address_confirm)
            .setOnClickListener {
                confirmCallback()
            }
    }

    /**
     * Indexes the provider's list by the wheel position, so it returns the full province name
     * rather than the shortened text.
     */
    fun getCurrentProvince(): String = addressProvider.getFirstData()[provincePosition()].provinceName

    fun getCurrentCity(): String = addressProvider.getSecondData(provincePosition())[cityPosition()].cityName

    private fun provincePosition(): Int = provinceWheel.currentItemPosition

    private fun cityPosition(): Int = cityWheel.currentItemPosition

    /**
     * The order of provinceList sets the wheel positions. The city wheel is filled for firstIndex
     * so both wheels start out matching, and secondIndex is stored for onAttachedToWindow.
     */
    fun setData(provinceList: List<Province>, region: Region?) {
        addressProvider = AddressProvider(provinceList)

        provinceWheel.data = addressProvider.getFirstData().map {
            if (it.provinceName.length > 6) {
                it.provinceName.substring(0, 5) + '\u2026'
            } else {
                it.provinceName
            }
        }.toMutableList()
        firstIndex = addressProvider.findFirstIndex(region?.province)
        provinceWheel.setSelectedItemPosition(firstIndex)

        cityWheel.data = addressProvider.getSecondData(firstIndex).map {
            if (it.cityName.length > 6) {
                it.cityName.substring(0, 5) + '\u2026'
            } else {
                it.cityName
            }
        }.toMutableList()
        secondIndex = addressProvider.findSecondIndex(region?.city)
    }
}
