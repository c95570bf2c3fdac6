/*
 * Lets the user create or edit an address and save it through AddressEditViewModel. Intent extras
 * seed originAddressInfo and a separate working copy, resultAddressInfo. The text watchers, the
 * default switch and the area callback onSelectedAddressArea change that copy, and after most
 * changes the save button is recolored using isSaveEnabled. Saving, from the button or from the
 * prompt on back, calls modifyAddress when is_create is 0 and createAddress otherwise. On success
 * it returns the address in an Intent and finishes; on failure it shows the error and sets
 * saveEnable back to true. initData starts fetching the area list before initView binds the
 * fields, and the area picker will not open while mProvinceList is empty.
 */
package com.bytedance.edu.pony.mine.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.mine.statistics.SettingsHitPoint
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.ICommonTitleBar
import com.bytedance.pony.guix.widgets.SwitchButton
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.router.SmartRouter
import com.edu.venus.ShapeButton

import kotlin.Pair

/**
 * Implements ISelectedAddressArea so that onSelectedAddressArea can merge a chosen province, city
 * and district into the working copy.
 */
class AddressEditActivity : BaseActivity(), ISelectedAddressArea {
    private var isDefault = false
    /**
     * Snapshot of the "address" extra, kept unchanged so saveModify can tell whether anything was
     * edited; null when no address was passed.
     */
    private var originAddressInfo: AddressInfo? = null
    /**
     * Working copy that every input writes to. It starts as a field-by-field copy of
     * originAddressInfo, or as a new AddressInfo built from the first field the user fills in when
     * there is no original.
     */
    var resultAddressInfo: AddressInfo? = null
    /**
     * Gate read by isSaveEnabled. The save button sets it to false when a request starts, and both
     * request callbacks set it back to true on error, so taps made while a request is pending do
     * nothing.
     */
    private var saveEnable = true
    /**
     * Lazy, so the extra is read from the routed intent returned by the getIntent override at
     * first use, not at construction.
     */
    private val pageFromDelegate = lazy {
        intent.getStringExtra("page_from")
    }
    /**
     * Missing extra gives 0, which takes the edit path (modifyAddress); 1 takes the create path
     * (createAddress) and also hides the title bar's right text.
     */
    private val isCreateDelegate = lazy {
        intent.getIntExtra("is_create", 0)
    }
    /**
     * Created from this activity's viewModelStore with the AndroidViewModelFactory, so the same
     * view model and its fetched area list survive configuration changes.
     */
    private val editViewModelDelegate =
        ViewModelLazy(
            AddressEditViewModel::class,
            { viewModelStore },
            { ViewModelProvider.AndroidViewModelFactory(application) }
        )

    /**
     * Every intent read in this class, including the lazy extras and initData, goes through this
     * wrapped intent.
     */
    override fun getIntent(): Intent {
        return SmartRouter.smartIntent(super.getIntent())
    }

    /**
     * The system back button and the title bar back text both end here, so leaving the page always
     * runs the unsaved-changes check.
     */
    override fun onBackPressed() {
        SettingsHitPoint.clickAddressEditBack()
        saveModify()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SmartRouter.autowire(this)
        setContentView(R.layout.activity_address_edit)
        // initData must run before initView, because initView fills the fields from
        // resultAddressInfo.
        initData()
        initView()
    }

    private fun saveModify() {
        // Compares seven fields; country, town and addressId are not compared. When both objects
        // are null, as on a create page where nothing was typed, every comparison is equal and the
        // page closes. Example: original name "Li" and edited name "Lin" opens the prompt.
        if (originAddressInfo?.name == resultAddressInfo?.name
            && originAddressInfo?.phone == resultAddressInfo?.phone
            && originAddressInfo?.isDefault == resultAddressInfo?.isDefault
            && originAddressInfo?.province == resultAddressInfo?.province
            && originAddressInfo?.city == resultAddressInfo?.city
            && originAddressInfo?.district == resultAddressInfo?.district
            && originAddressInfo?.detail == resultAddressInfo?.detail) {
            finish()
        } else {
            // The save branch runs the same checks and requests as the save button, but it does
            // not set saveEnable to false first.
            AlertDialog(this, "是否保存本次修改的信息？", null, Pair("保存", {
                if (!isSaveEnabled(resultAddressInfo)) {
                    // Separates an invalid phone from other missing fields. A phone of "1381" gets
                    // the invalid-number hint; a valid phone with an empty detail gets the
                    // incomplete-address toast.
                    if (resultAddressInfo?.phone != null && !isPhoneNumValid(resultAddressInfo!!.phone!!)) {
                        ToastUtil.showToast(getString(R.string.phone_num_invalid_hint))
                    } else {
                        ToastUtil.showToast("请填写完整的收货地址信息")
                    }
                } else if (isCreate() == 0) { //编辑地址
                    // Edit path. The existing addressId is passed along, and on an empty error the
                    // edited copy is returned under "data" with page "create_address".
                    getEditViewModel().modifyAddress(resultAddressInfo!!, resultAddressInfo!!.addressId, { errorMessage ->
                        if (errorMessage.isNotEmpty()) {
                            ToastUtil.showToast(errorMessage)
                            saveEnable = true
                        } else {
                            val intent = Intent()
                            intent.putExtra("page", "create_address")
                            intent.putExtra("data", resultAddressInfo)
                            setResult(Activity.RESULT_OK, intent)
                            this@AddressEditActivity.finish()
                        }
                    })
                } else { //新增地址
                    // Create path. The callback supplies the new addressId, which is stored on the
                    // copy before the copy is returned, so the caller gets the server id.
                    getEditViewModel().createAddress(resultAddressInfo!!, {errorMessage, addressId ->
                        if (errorMessage.isNotEmpty()) {
                            ToastUtil.showToast(errorMessage)
                            saveEnable = true
                        } else {
                            resultAddressInfo?.addressId = addressId
                            val intent = Intent()
                            intent.putExtra("page", "create_address")
                            intent.putExtra("data", resultAddressInfo)
                            setResult(Activity.RESULT_OK, intent)
                            this@AddressEditActivity.finish()
                        }
                    })
                }
            }), Pair("不保存", {
                // Discarding finishes without calling setResult here.
                this@AddressEditActivity.finish()
            })).show()
        }
    }

    private fun initData() {
        getEditViewModel().fetchAreaList()
        // Null when no address extra was sent, which leaves resultAddressInfo null until the user
        // types or picks an area.
        originAddressInfo = intent.getSerializableExtra("address") as AddressInfo?
        resultAddressInfo = originAddressInfo?.let {
            // A separate instance is needed because the inputs change resultAddressInfo in place;
            // sharing one object would make saveModify always see no change.
            AddressInfo(
                name = it.name,
                phone = it.phone,
                country = it.country,
                province = it.province,
                city = it.city,
                town = it.town,
                district = it.district,
                detail = it.detail,
                isDefault = it.isDefault,
                addressId = it.addressId
            )
        }
    }

    private fun initView() {
        findViewById<CommonTitleBar>(R.id.common_title_bar).let {
            it.adjustStatusBar()
            it.setBackgroundColorInt(R.color.BGb)
            it.setListener(object : ICommonTitleBar {

                override fun onBackTextClick() {
                    this@AddressEditActivity.onBackPressed()
                }

                override fun onRightTextClick() {
                    //删除地址
                    resultAddressInfo?.addressId?.let { addressId ->
                        AlertDialog(
                            this@AddressEditActivity,
                            "是否确认删除该地址？",
                            null,
                            Pair("删除", {
                                getEditViewModel().deleteAddress(addressId) { errorMessage ->
                                    if (errorMessage.isNotEmpty()) {
                                        ToastUtil.showToast(errorMessage)
                                    } else {
                                        val intent = Intent()
                                        intent.putExtra("page", "create_address")
                                        // An empty string under "data" marks the deletion, in
                                        // place of an AddressInfo.
                                        intent.putExtra("data", "")
                                        setResult(Activity.RESULT_OK, intent)
                                        this@AddressEditActivity.finish()
                                    }
                                }
                            }),
                            Pair("取消", null)
                        ).show()
                    }
                }

                override fun onTitleClick() {
                }
            })
        }

        // The title and the default-address row appear only when opened from "address_list". In
        // create mode the right text, which triggers deletion, is hidden; any other caller never
        // sees the default row.
        if (getPageFrom() == "address_list") {
            if (isCreate() == 1) {
                findViewById<CommonTitleBar>(R.id.common_title_bar).setTitle("新增收货地址")
                findViewById<CommonTitleBar>(R.id.common_title_bar).setRightTextVisibility(View.GONE)
            } else {
                findViewById<CommonTitleBar>(R.id.common_title_bar).setTitle("编辑收货地址")
            }
            findViewById<RelativeLayout>(R.id.default_address_item).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.default_address_item).visibility = View.GONE
        }

        findViewById<SwitchButton>(R.id.right_switch).let {
            // Writes to the copy only when it already exists, and does not recolor the save
            // button.
            it.setOnCheckedChangeListener { view, isChecked ->
                isDefault = isChecked
                resultAddressInfo?.isDefault = isChecked
            }
        }

        // The button starts in the disabled color and switches to the enabled one only if the
        // prefilled data already passes isSaveEnabled.
        findViewById<ShapeButton>(R.id.save_and_use_btn)
            .modifyAttribute(Color.parseColor("#CBD1DF"))
        resultAddressInfo?.let {
            // These setText calls run before the text watchers are added further down, so
            // prefilling does not go through onTextChanged or reformat the phone.
            findViewById<EditText>(R.id.fill_contact_name).setText(resultAddressInfo!!.name)
            findViewById<EditText>(R.id.fill_phone_num).setText(resultAddressInfo!!.phone)
            findViewById<EditText>(R.id.fill_detail_address).setText(resultAddressInfo!!.detail)
            findViewById<TextView>(R.id.fill_locate_address).setText(
                formatAddrssAreaString(resultAddressInfo!!))
            if (isSaveEnabled(resultAddressInfo)) {
                findViewById<ShapeButton>(R.id.save_and_use_btn)
                    .modifyAttribute(Color.parseColor("#0F73FF"))
            }
            findViewById<SwitchButton>(R.id.right_switch).setChecked(resultAddressInfo!!.isDefault)
        }

        // Both the area text and its arrow clear focus from the three inputs and hide the keyboard
        // before opening the picker.
        findViewById<TextView>(R.id.fill_locate_address).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<EditText>(R.id.fill_contact_name).clearFocus()
                findViewById<EditText>(R.id.fill_phone_num).clearFocus()
                findViewById<EditText>(R.id.fill_detail_address).clearFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
                gotoAddressAreaSelectionPage()
            }
        })

        findViewById<ImageView>(R.id.located_address_arrow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<EditText>(R.id.fill_contact_name).clearFocus()
                findViewById<EditText>(R.id.fill_phone_num).clearFocus()
                findViewById<EditText>(R.id.fill_detail_address).clearFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
                gotoAddressAreaSelectionPage()
            }
        })

        findViewById<ShapeButton>(R.id.save_and_use_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When isSaveEnabled is false, including while a request is in flight, the tap
                // does nothing.
                if (isSaveEnabled(resultAddressInfo)) {
                    if (!isPhoneNumValid(resultAddressInfo!!.phone!!)) {
                        ToastUtil.showToast(getString(R.string.phone_num_invalid_hint))
                        return
                    }

                    // Sets a provisional result under "address_edit" before the request; a
                    // successful callback replaces it with the "page"/"data" result.
                    val intent = Intent()
                    intent.putExtra("address_edit", resultAddressInfo)
                    setResult(Activity.RESULT_OK, intent)

                    if (resultAddressInfo != null) {
                        saveEnable = false
                        if (isCreate() == 0) { //编辑地址
                            getEditViewModel().modifyAddress(resultAddressInfo!!, resultAddressInfo!!.addressId, { errorMessage ->
                                if (errorMessage.isNotEmpty()) {
                                    ToastUtil.showToast(errorMessage)
                                    saveEnable = true
                                } else {
                                    val intent = Intent()
                                    intent.putExtra("page", "create_address")
                                    intent.putExtra("data", resultAddressInfo)
                                    setResult(Activity.RESULT_OK, intent)
                                    this@AddressEditActivity.finish()
                                }
                            })
                        } else { //新增地址
                            getEditViewModel().createAddress(resultAddressInfo!!, {errorMessage, addressId ->
                                if (errorMessage.isNotEmpty()) {
                                    ToastUtil.showToast(errorMessage)
                                    saveEnable = true
                                } else {
                                    resultAddressInfo?.addressId = addressId
                                    val intent = Intent()
                                    intent.putExtra("page", "create_address")
                                    intent.putExtra("data", resultAddressInfo)
                                    setResult(Activity.RESULT_OK, intent)
                                    this@AddressEditActivity.finish()
                                }
                            })
                        }
                    }
                }
            }
        })

        findViewById<EditText>(R.id.fill_contact_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (resultAddressInfo == null) {
                    // The first character typed on a create page builds the copy; later characters
                    // update its name.
                    resultAddressInfo = AddressInfo(name = s.toString())
                } else {
                    resultAddressInfo?.name = s.toString()
                }
                resultAddressInfo?.let {
                    changeSaveBtnEnableStyle(resultAddressInfo!!)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<EditText>(R.id.fill_phone_num).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Strips spaces and caps the number at 11 characters. The digits are stored
                // without the display spaces added by formatPhoneNumber.
                val inputPhoneNum = getTrimPhoneNumber(s.toString())

                // Rewrites the field with spacing. The watcher passes itself in so it can be
                // detached during the rewrite.
                formatPhoneNumber(inputPhoneNum, this)

                if (resultAddressInfo == null) {
                    resultAddressInfo = AddressInfo(phone = inputPhoneNum)
                } else {
                    resultAddressInfo?.phone = inputPhoneNum
                }
                resultAddressInfo?.let {
                    changeSaveBtnEnableStyle(resultAddressInfo!!)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<EditText>(R.id.fill_detail_address).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (resultAddressInfo == null) {
                    resultAddressInfo = AddressInfo(detail = s.toString())
                } else {
                    resultAddressInfo?.detail = s.toString()
                }
                resultAddressInfo?.let {
                    changeSaveBtnEnableStyle(resultAddressInfo!!)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Adds a space after the 3rd and 7th characters, unless that character is the last one. For
     * example, "13812345678" becomes "138 1234 5678", and "1381" becomes "138 1" with no trailing
     * space after "138". The watcher is removed around setText so that setText does not trigger
     * onTextChanged again, and the cursor is moved to the end.
     */
    private fun formatPhoneNumber(phoneNumber: String, textWatcher: TextWatcher) {
        val phoneLength = phoneNumber.length
        val input = StringBuilder()
        for (i in 0 until phoneLength) {
            input.append(phoneNumber[i])
            if (i == 2 || i == 6) {
                if (i != phoneLength -1) {
                    input.append(" ")
                }
            }
        }
        val formatNumberString = input.toString()
        val fillPhoneNumberEditText = findViewById<EditText>(R.id.fill_phone_num)
        fillPhoneNumberEditText.removeTextChangedListener(textWatcher)
        fillPhoneNumberEditText.setText(formatNumberString)
        fillPhoneNumberEditText.setSelection(formatNumberString.length)
        fillPhoneNumberEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Example: " 138 1234 5678 9" is trimmed, loses its spaces and is cut to the first 11
     * characters, giving "13812345678".
     */
    private fun getTrimPhoneNumber(inputPhoneNumber: String): String {
        var trimPhoneNum = inputPhoneNumber.trim()
        trimPhoneNum = trimPhoneNum.replace(" ", "")
        if (trimPhoneNum.length > 11) {
            trimPhoneNum = trimPhoneNum.substring(0,11)
        }
        return trimPhoneNum
    }

    /**
     * Valid means exactly 11 characters, all ASCII digits: "13812345678" passes, while
     * "1381234567a" and "1381234567" fail.
     */
    private fun isPhoneNumValid(phoneNum: String): Boolean {
        if (phoneNum.length != 11) {
            return false
        } else {
            val regex = Regex("[0-9]+")
            return regex.matches(phoneNum)
        }
    }

    private fun gotoAddressAreaSelectionPage() {
        // An empty province list means the fetch started in initData has not produced data, so the
        // user is shown a retry message instead of the picker.
        if (getEditViewModel().mProvinceList.isEmpty()) {
            AlertDialog(
                this, "地址信息获取失败，请稍后重试", null,
                Pair("确定", null)
            ).show()
            return
        }

        val fragment = AreaSelectionDialogFragment()
        resultAddressInfo?.let {
            val bundle = Bundle()
            // The current copy is passed to the picker as JSON under "AreaInfoTag"; when there is
            // no copy the fragment gets no arguments.
            bundle.putString("AreaInfoTag", JsonUtils.toJson(it))
            fragment.arguments = bundle
        }
        // The picker reuses the view model's province list, so the areas are not fetched a second
        // time.
        fragment.provinceList = getEditViewModel().mProvinceList
        fragment.show(supportFragmentManager, "AreaSelectionDialogFragment")
    }

    private fun isSaveEnabled(addressInfo: AddressInfo?): Boolean {
        // Savable needs a copy, no save in flight, a non-empty name, an 11-digit phone, a
        // non-empty detail and a non-empty province. City and district are not checked.
        return addressInfo != null
                && saveEnable
                && addressInfo.name!!.isNotEmpty()
                && isPhoneNumValid(addressInfo.phone!!)
                && addressInfo.detail!!.isNotEmpty()
                && addressInfo.province!!.isNotEmpty()
    }

    override fun onSelectedAddressArea(addressInfo: AddressInfo) {
        // Without a copy, the picked object becomes the copy itself. Otherwise only province, city
        // and district are copied over, so the typed name, phone and detail are kept.
        if (resultAddressInfo == null) {
            resultAddressInfo = addressInfo
        } else {
            resultAddressInfo?.province = addressInfo.province
            resultAddressInfo?.city = addressInfo.city
            resultAddressInfo?.district = addressInfo.district
        }

        // The label is built from the picked addressInfo, which at this point matches the copy in
        // province, city and district.
        findViewById<TextView>(R.id.fill_locate_address).setText(
            formatAddrssAreaString(addressInfo))
        resultAddressInfo?.let {
            changeSaveBtnEnableStyle(it)
        }
    }

    /**
     * Reapplies the enabled or disabled color each time; it changes only the color, while the
     * click handler runs isSaveEnabled again on its own.
     */
    private fun changeSaveBtnEnableStyle(addressInfo: AddressInfo) {
        if (isSaveEnabled(addressInfo)) {
            findViewById<ShapeButton>(R.id.save_and_use_btn)
                .modifyAttribute(Color.parseColor("#0F73FF"))
        } else {
            findViewById<ShapeButton>(R.id.save_and_use_btn)
                .modifyAttribute(Color.parseColor("#CBD1DF"))
        }
    }

    /**
     * Joins province, city and district with no separator.
     */
    private fun formatAddrssAreaString(addressInfo: AddressInfo): String {
        return addressInfo.province + addressInfo.city + addressInfo.district
    }

    internal fun getEditViewModel(): AddressEditViewModel {
        return editViewModelDelegate.value
    }

    private fun getPageFrom(): String? {
        return pageFromDelegate.value
    }

    private fun isCreate(): Int {
        return isCreateDelegate.value
    }
    override fun providePageName(): String {
        return "address_edit"
    }
}
