/*
 * Lets the user fill in or edit an address record and hands it back as JSON. An optional "address"
 * JSON extra seeds `resultAddressInfo`. Three text watchers and `onSelectedAddressArea` then
 * replace that record with edited copies, each time re-running `isSaveEnabled` to set the save
 * button's alpha. Saving checks the phone, returns the record with RESULT_OK, passes it to the
 * view model and finishes. Every method first checks `changeQuickRedirect`; when it is set and
 * `PatchProxy` reports the call as supported, that result replaces the method body.
 */
package com.bytedance.edu.pony.order

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.order.statistics.withOrderClickTracker
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.xspace.network.rpc.student.AddressInfo
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

/**
 * Receives area picks from `AddressSelectionDialogFragment` through `ISelectedAddressArea`, so the
 * dialog and the text fields both write into the one shared `resultAddressInfo`.
 */
class CreateAddressActivity : BaseOrderActivity(), ISelectedAddressArea {

    /**
     * Current edited record, or null until an extra, a keystroke or an area pick creates one. It
     * is replaced by immutable copies and never mutated in place, and it is the only state the
     * save, back and dialog paths read.
     */
    private var resultAddressInfo: AddressInfo? = null
    /**
     * Created lazily on first access through an `AndroidViewModelFactory` bound to the
     * application, so the first use of `viewModel` must come after the activity is attached.
     */
    private val viewModelDelegate = viewModels<CreateAddressViewModel> { ViewModelProvider.AndroidViewModelFactory(application) }
    private val viewModel: CreateAddressViewModel
        get() {
            if (changeQuickRedirect != null) {
                val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11754);
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as CreateAddressViewModel;
                }
            }
            return viewModelDelegate.value
        }
    /**
     * Alpha for the dimmed save button: 255 * 0.3 = 76.5, which truncates to 76.
     */
    private val disabledAlpha = (255 * 0.3).toInt()

    override fun onBackPressed() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11750);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        withOrderClickTracker("return").withContext(this).track()
        // Any non-null record counts as possibly unsaved work, including one prefilled from the
        // extra, so leaving asks for confirmation first.
        if (resultAddressInfo != null) {
            AlertDialog(
                this,
                getString(R.string.cancel_save_address_hint),
                null,
                getString(R.string.cancel) to null,
                getString(R.string.confirm) to {
                    // The confirm lambda calls the superclass directly, so the dialog is not shown
                    // a second time.
                    super.onBackPressed()
                }
            ).show()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateAddressActivity", "onCreate", true)
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 11739);
            if (patchProxyResult.isSupported) {
                ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateAddressActivity", "onCreate", false)
                return;
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_address)

        // A missing extra leaves the record null, so the page starts empty.
        intent.getStringExtra("address")?.run {
            resultAddressInfo = JsonUtils.parse(this, AddressInfo::class.java)
        }

        findViewById<CommonTitleBar>(R.id.common_title_bar).apply {
            adjustStatusBar()
            // The title bar's back arrow goes through the same confirmation path as the system
            // back key.
            setBackClickListener { onBackPressed() }
        }
        findViewById<TextView>(R.id.save_and_use_btn).run {
            // `mutate()` gives this view its own drawable state, so the alpha change does not
            // spread to other views that share the same background drawable.
            background.mutate().alpha = disabledAlpha
        }

        // Prefilling happens before any `TextWatcher` is attached, so these `setText` calls do not
        // run the watchers or rebuild the record.
        resultAddressInfo?.let {
            findViewById<EditText>(R.id.fill_contact_name).setText(it.name)
            findViewById<EditText>(R.id.fill_phone_num).setText(it.phone)
            findViewById<EditText>(R.id.fill_detail_address).setText(it.address)
            findViewById<EditText>(R.id.fill_locate_address).setText(formatAddrssAreaString(it))
            if (isSaveEnabled(it)) {
                findViewById<TextView>(R.id.save_and_use_btn).run {
                    background.mutate().alpha = 255
                }
            }
        }

        //点击选择省份
        findViewById<EditText>(R.id.fill_locate_address).setOnClickListener {
            gotoAddressAreaSelectionPage()
        }
        findViewById<ImageView>(R.id.located_address_arrow).setOnClickListener {
            gotoAddressAreaSelectionPage()
        }
        //点击保存并使用
        findViewById<TextView>(R.id.save_and_use_btn).setOnClickListener {
            if (isSaveEnabled(resultAddressInfo)) {
                withOrderClickTracker("save").withContext(this).track()
                // The `!!` holds because `isSaveEnabled` has just confirmed that the record is
                // non-null.
                if (!isPhoneNumValid(resultAddressInfo!!.phone)) {
                    ToastUtil.showToast(getString(R.string.phone_num_invalid_hint))
                } else {
                    val intent = Intent().also {
                        // If serialisation throws, the result still goes out with RESULT_OK but
                        // with a null "address" extra.
                        var changedAddressJson: String? = null
                        resultAddressInfo?.run {
                            try {
                                changedAddressJson = JsonUtils.toJson(this)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        it.putExtra("address", changedAddressJson)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    // The result is set before `finish()` so that the caller receives it.
                    resultAddressInfo?.let { viewModel.createAddress(it) }
                    finish()
                }
            }
        }

        findViewById<EditText>(R.id.fill_contact_name)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // The first keystroke in any field creates a record with empty strings and zero
                // numbers. A zero `provinceCode` keeps save disabled until an area is picked.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    resultAddressInfo = if (resultAddressInfo == null) {
                        AddressInfo("", 0, "", 0, "", 0, "", "", s.toString(), false)
                    } else {
                        resultAddressInfo?.copy(name = s.toString())
                    }
                    resultAddressInfo?.run { changeSaveBtnEnableStyle(this) }
                }

                override fun afterTextChanged(s: Editable) {

                }
            })
        findViewById<EditText>(R.id.fill_phone_num)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The watcher removes the display spaces and keeps at most 11 characters. The
                    // record stores this bare number, while the field shows the spaced form.
                    val trimPhone = getTrimPhoneNumber(s.toString())
                    // Passes `this` so the formatter can detach this watcher during its own
                    // `setText`.
                    formatPhoneNumber(trimPhone, this)
                    resultAddressInfo = if (resultAddressInfo == null) {
                        AddressInfo("", 0, "", 0, "", 0, "", trimPhone, "", false)
                    } else {
                        resultAddressInfo?.copy(phone = trimPhone)
                    }
                    resultAddressInfo?.run { changeSaveBtnEnableStyle(this) }
                }

                override fun afterTextChanged(e: Editable) {
                }
            })
        findViewById<EditText>(R.id.fill_detail_address)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    resultAddressInfo = if (resultAddressInfo == null) {
                        AddressInfo("", 0, "", 0, "", 0, s.toString(), "", "", false)
                    } else {
                        resultAddressInfo?.copy(address = s.toString())
                    }
                    resultAddressInfo?.run { changeSaveBtnEnableStyle(this) }
                }

                override fun afterTextChanged(s: Editable) {

                }
            })
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateAddressActivity", "onCreate", false)
    }

    /**
     * Inserts a space after the 3rd and 7th characters unless that character is the last one. For
     * example, "13812345678" becomes "138 1234 5678" (13 chars), and "138" stays "138".
     */
    private fun formatPhoneNumber(phoneNumber: String, textWatcher: TextWatcher) {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(phoneNumber, textWatcher), this, changeQuickRedirect, false, 11748);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        val length = phoneNumber.length
        val sb = StringBuilder()
        for (i in 0 until length) {
            sb.append(phoneNumber[i])
            if (i == 2 || i == 6) {
                if (i != length - 1) {
                    sb.append(" ")
                }
            }
        }
        findViewById<EditText>(R.id.fill_phone_num).run {
            // Without detaching, `setText` would call `onTextChanged` again and loop on its own
            // output.
            removeTextChangedListener(textWatcher)
            setText(sb.toString())
            // Keeps the cursor at the end, because `setText` would otherwise reset it.
            setSelection(sb.length)
            addTextChangedListener(textWatcher)
        }
    }

    private fun getTrimPhoneNumber(inputPhoneNumber: String): String {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(inputPhoneNumber), this, changeQuickRedirect, false, 11747);
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String;
            }
        }
        // Example: " 138 1234 56789" becomes "13812345678 9" after trimming and space removal
        // ("13812345678" plus "9"), which is then cut to the first 11 chars, "13812345678".
        val newPhoneNumber = inputPhoneNumber.trim().replace(" ", "")
        return if (newPhoneNumber.length > 11) {
            newPhoneNumber.substring(0, 11)
        } else {
            newPhoneNumber
        }
    }

    private fun isPhoneNumValid(phoneNum: String): Boolean {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(phoneNum), this, changeQuickRedirect, false, 11752);
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean;
            }
        }
        // Accepts exactly 11 characters, all of them ASCII digits; anything shorter or longer is
        // rejected before the regex runs.
        if (phoneNum.length != 11) {
            return false
        }
        return Regex("[0-9]+").matches(phoneNum)
    }

    private fun gotoAddressAreaSelectionPage() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11744);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        val fragment = AddressSelectionDialogFragment()
        // The dialog only gets arguments when a record exists; otherwise it opens with none.
        resultAddressInfo?.run {
            val bundle = Bundle()
            bundle.putString("AddressInfoTag", JsonUtils.toJson(this))
            fragment.arguments = bundle
        }
        fragment.show(supportFragmentManager, "AddressSelectionDialogFragment")
    }

    private fun isSaveEnabled(addressInfo: AddressInfo?): Boolean {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(addressInfo), this, changeQuickRedirect, false,
                    11756);
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean;
            }
        }
        // Save is allowed only when the record exists, name, phone and detail address are all
        // non-empty, and `provinceCode` is above zero. Only an area pick can supply that code,
        // since the watchers create records with zero.
        return addressInfo != null
                && addressInfo.name.isNotEmpty()
                && addressInfo.phone.isNotEmpty()
                && addressInfo.address.isNotEmpty()
                && addressInfo.provinceCode > 0
    }

    override fun onSelectedAddressArea(addressInfo: AddressInfo) {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(addressInfo), this, changeQuickRedirect, false,
                    11758);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        // With no record yet, the picked record is taken as a whole. Otherwise only the seven area
        // fields are copied in, so the typed name, phone and address survive.
        if (resultAddressInfo == null) {
            resultAddressInfo = addressInfo
        } else {
            resultAddressInfo =
                resultAddressInfo?.copy(
                    provinceName = addressInfo.provinceName,
                    provinceCode = addressInfo.provinceCode,
                    cityName = addressInfo.cityName,
                    cityCode = addressInfo.cityCode,
                    districtName = addressInfo.districtName,
                    districtCode = addressInfo.districtCode,
                    isSelected = addressInfo.isSelected
                )
        }
        // The field text is built from the picked area rather than the merged record; both carry
        // the same area fields after the copy.
        findViewById<EditText>(R.id.fill_locate_address).setText(
            formatAddrssAreaString(
                addressInfo
            )
        )
        resultAddressInfo?.run { changeSaveBtnEnableStyle(this) }
    }

    /**
     * Sets the save button to full opacity or to `disabledAlpha` depending on `isSaveEnabled`. It
     * is called after every change to the record.
     */
    private fun changeSaveBtnEnableStyle(addressInfo: AddressInfo) {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(addressInfo), this, changeQuickRedirect, false,
                    11759);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        if (isSaveEnabled(addressInfo)) {
            findViewById<TextView>(R.id.save_and_use_btn).run {
                background.mutate().alpha = 255
            }
        } else {
            findViewById<TextView>(R.id.save_and_use_btn).run {
                background.mutate().alpha = disabledAlpha
            }
        }
    }

    /**
     * Joins the three area names with single spaces. For example, province "A", city "B" and
     * district "C" give "A B C".
     */
    private fun formatAddrssAreaString(addressInfo: AddressInfo): String {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(addressInfo), this, changeQuickRedirect, false,
                    11762);
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String;
            }
        }
        return "${addressInfo.provinceName} " +
                "${addressInfo.cityName} " +
                "${addressInfo.districtName}"
    }


    override fun providePageName(): String = "address"

    companion object {
        /**
         * Shared by every instance. While it is null, every method in the class runs its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Runs in place of `onRestoreInstanceState`. It points the saved view-hierarchy bundle at
         * the optimizer context's class loader when both exist, then calls the superclass through
         * the twin method.
         */
        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_edu_pony_order_CreateAddressActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(_this: CreateAddressActivity, savedInstanceState: Bundle) {
            if (changeQuickRedirect != null) {
                val patchProxyResult = PatchProxy.proxy(arrayOf(_this, savedInstanceState), null, changeQuickRedirect, true, 11742);
                if (patchProxyResult.isSupported) {
                    return;
                }
            }
            try {
                val bundle = savedInstanceState.getBundle("android:viewHierarchyState")
                var context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.setClassLoader(context.getClassLoader())
                }
                _this.`CreateAddressActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: java.lang.Exception) {
                Logger.e("onRestoreInstanceState", "exception:" + e)
            } catch (e: java.lang.Error) {
                Logger.e("onRestoreInstanceState", "error:" + e)
            }
        }
        /**
         * Runs in place of `onStop`. It calls the superclass first, then, when the optimizer has a
         * context and the API level is at least 21, forces one pre-draw dispatch on the decor
         * view.
         */
        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_edu_pony_order_CreateAddressActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(_this: CreateAddressActivity) {
            if (changeQuickRedirect != null) {
                val patchProxyResult = PatchProxy.proxy(arrayOf(_this), null, changeQuickRedirect, true, 11751);
                if (patchProxyResult.isSupported) {
                    return;
                }
            }
            _this.`CreateAddressActivity__onStop$___twin___`()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        _this.getWindow().getDecorView().getViewTreeObserver()
                            .dispatchOnPreDraw()
                    } catch (er: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * The call chain is override, then the companion hook, then the twin method, then `super`; the
     * hook is what adds the class-loader step and the error catching.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false,
                    11753);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        com_bytedance_edu_pony_order_CreateAddressActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }


    /**
     * Exists so the static companion hook can reach `super.onRestoreInstanceState`, which it
     * cannot call directly.
     */
    fun `CreateAddressActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false,
                    11755);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Gives the companion `onStop` hook a way to reach `super.onStop()`.
     */
    fun `CreateAddressActivity__onStop$___twin___`() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                    11761);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        super.onStop()
    }

    /**
     * Sends the stop through the companion hook, which calls `super.onStop()` before its pre-draw
     * step.
     */
    override fun onStop() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                    11737);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        com_bytedance_edu_pony_order_CreateAddressActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onResume() {
        // Trace calls are paired around the `super` call, with true on entry and false on exit.
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateAddressActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateAddressActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateAddressActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateAddressActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.order.CreateAddressActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
