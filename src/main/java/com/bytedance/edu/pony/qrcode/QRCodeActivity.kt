/*
 * Full-screen camera scanner that decodes only QR codes through FastQRCode. It reads the scanned
 * text as JSON into QRCodeResult and opens scan_content as a route when scan_type is "schema". Any
 * other result ends in an error dialog that finishes the activity. Each lifecycle callback
 * forwards to the matching FastQRCode call. If the camera permission is missing, onStart shows a
 * rationale dialog before the system request, and onRequestPermissionsResult starts scanning once
 * permission is granted. onStop and onRestoreInstanceState go through the static companion hooks,
 * which call the twin methods holding the base-class calls. Every method first consults PatchProxy
 * and returns early when it reports isSupported.
 */
package com.bytedance.edu.pony.qrcode

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.bytedance.apm.util.PermissionUtils
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.framework.AlertDialog
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.pony.xspace.tracker.BaseStatisticsActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.ss.android.lark.fastqrcode.FastQRCode
import com.ss.android.lark.fastqrcode.QRCodeConfig
import com.ss.android.lark.fastqrcode.handler.ScanResult
import com.ss.android.lark.fastqrcode.widget.QRCodeView

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class QRCodeActivity : BaseStatisticsActivity() {
    /**
     * Comes from the QR_CODE_PERMISSION_REQUEST_TIPS extra and is shown as the permission dialog's
     * message. It stays null when the extra is absent.
     */
    private var requesPermissionTips: String? = null
    private var scanTips: String? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Ties the request made in requestPermission to the branch in onRequestPermissionsResult.
         * Results carrying any other code are ignored.
         */
        const val REQUEST_PERMISSION_CODE = 291


        /**
         * Before restoring, this sets the classLoader of the saved view-hierarchy bundle to the
         * optimizer context's loader, which Android then uses to unparcel that state. This only
         * happens when both the bundle and the context exist. Any Exception or Error thrown by the
         * restore is logged and swallowed, so a bad saved state does not propagate.
         */
        @JvmStatic
        @Insert("onRestoreInstanceState", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun com_bytedance_edu_pony_qrcode_QRCodeActivity_com_bytedance_edu_pony_launch_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: QRCodeActivity, savedInstanceState: Bundle) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(activity, savedInstanceState),
                    null, changeQuickRedirect, true, 11828).isSupported) {
                return
            } else {
                try {
                    var viewHierarchyState = savedInstanceState.getBundle("android:viewHierarchyState")
                    val fixClassLoader = com.bytedance.sysoptimizer.BadParcelableCrashOptimizer.getContext()
                    if (viewHierarchyState != null && fixClassLoader != null) {
                        viewHierarchyState.classLoader = fixClassLoader.classLoader
                    }
                    activity.`QRCodeActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
                } catch (e: Exception) {
                    Logger.e("onRestoreInstanceState", "exception:$e")
                } catch (e: Error) {
                    Logger.e("onRestoreInstanceState", "error:$e")
                }

                return
            }

        }


        /**
         * The normal stop runs first. Then, only when the optimizer context is non-null and the
         * API level is at least 21, a pre-draw pass is dispatched on the decor view's
         * ViewTreeObserver. Any Throwable from that pass is ignored.
         */
        @JvmStatic
        @Insert("onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        fun com_bytedance_edu_pony_qrcode_QRCodeActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: QRCodeActivity) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(activity),
                    null, changeQuickRedirect, true, 11837).isSupported) {
                return
            } else {
                activity.`QRCodeActivity__onStop$___twin___`()
                val ctx = com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer.getContext()
                if (ctx == null) {
                    return
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        val window = activity.window
                        if (window != null && window.decorView != null && window.decorView.viewTreeObserver != null) {
                            window.decorView.viewTreeObserver.dispatchOnPreDraw()
                        }
                    } catch (throwable: Throwable) {
                    }

                }
                return
            }

        }
    }

    /**
     * ActivityAgent.onTrace is called with true on entry and with false on each exit, including
     * the patched early return. Any new return path needs the closing call too.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.qrcode.QRCodeActivity", "onCreate", true)
        val patchProxyResult = PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 11824)
        if (patchProxyResult.isSupported) {
            com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.qrcode.QRCodeActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        ImmersedStatusBarUtils.enterFullScreen(this)

        // From API 28, short-edges cutout mode lets the full-screen camera preview extend into a
        // display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        setContentView(R.layout.layout_activity_qr_code)
        val backScanIv: ImageView = findViewById(R.id.back_scan_iv)
        backScanIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 11814).isSupported) {
                    return
                }
                finish()
            }
        })
        // Either extra may be absent. A null scanTips then shows as empty text in the TextView.
        requesPermissionTips = intent.getStringExtra("QR_CODE_PERMISSION_REQUEST_TIPS")
        scanTips = intent.getStringExtra("QR_CODE_SCAN_TIPS")
        val tvScanTips: TextView = findViewById(R.id.scan_tips_tv)
        tvScanTips.text = scanTips
        // This sets a field on the QRCodeConfig class itself, so it stays set for all later
        // FastQRCode use in the process, not just this activity.
        QRCodeConfig.sIsUseBlockOptimization = true
        // Only QR_CODE is passed, so other barcode formats are not decoded here.
        val formats: Array<BarcodeFormat> = arrayOf(BarcodeFormat.QR_CODE)
        FastQRCode.onCreate(this, R.id.qrcode_view, formats, object : FastQRCode.IQRCodeScanListener {
            override fun onScanQRCode(scanResult: ScanResult) {
                if (PatchProxy.proxy(arrayOf<Any>(scanResult), this, changeQuickRedirect, false, 11816).isSupported) {
                    return
                }
                // 回调在异步线程中回调，需要切换到主线程
                runOnUiThread {
                    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11815).isSupported) {
                        return@runOnUiThread
                    }
                    handleResult(scanResult.text)
                }
            }

        })
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.qrcode.QRCodeActivity", "onCreate", false)
    }

    /**
     * For example, text that parses to an object whose scan_type is "schema" opens scan_content
     * through SmartRouter and closes the scanner. Any other scan_type shows the parse-failed
     * dialog. Non-JSON text makes Gson throw. Empty text parses to null, and reading scan_type
     * then throws. Both of those end in the same dialog through the catch.
     */
    private fun handleResult(result: String) {
        if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 11833).isSupported) {
            return
        }
        try {
            val qrcodeResult = Gson().fromJson(result, QRCodeResult::class.java)
            when (qrcodeResult.scan_type) {//扫码类型
                "schema" -> {
                    SmartRouter.buildRoute(this, qrcodeResult.scan_content).open()//跳转
                    finish()
                }
                else -> {
                    showErr(getString(R.string.scan_parse_failed))
                }
            }
        } catch (e: Exception) {
            showErr(getString(R.string.scan_parse_failed))
        }
    }

    override fun onStart() {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.qrcode.QRCodeActivity", "onStart", true)
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11826)
        if (patchProxyResult.isSupported) {
            com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.qrcode.QRCodeActivity", "onStart", false)
            return
        }
        super.onStart()
        // When permission is already held, scanning starts at once. Otherwise the request is
        // posted on the scanner view after 500 ms. Because onStart runs on every return to the
        // foreground, the dialog can appear again each time while permission is still missing.
        if (PermissionUtils.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            FastQRCode.onStart()
        } else {
            findViewById<QRCodeView>(R.id.qrcode_view).postDelayed(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf<Any>(), this as Any, changeQuickRedirect, false, 11817).isSupported) {
                        return
                    }
                    requestPermission()
                }
            }, 500)
        }
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.qrcode.QRCodeActivity", "onStart", false)
    }

    /**
     * Only CAMERA is requested, so only the first grant entry is checked. An empty grantResults
     * array, as when the request is interrupted, is treated as a denial and shows the error
     * dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(requestCode, permissions, grantResults), this, changeQuickRedirect, false, 11830)
        if (patchProxyResult.isSupported) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_PERMISSION_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FastQRCode.onStart()
                } else {
                    showErr(getString(R.string.camera_deny_permission))
                }
            }
        }
    }

    /**
     * The "好" button makes the system permission request, and its answer arrives in
     * onRequestPermissionsResult. The "不允许" button finishes the activity. The message is
     * requesPermissionTips, which may be null.
     */
    private fun requestPermission() {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11827)
        if (patchProxyResult.isSupported) {
            return
        }
        AlertDialog(this,
                getString(R.string.pony_request_camera),
                requesPermissionTips,
                Pair<String, Function0<Unit>>("好", fun() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11818).isSupported) {
                        return
                    }
                    ActivityCompat.requestPermissions(this@QRCodeActivity, arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION_CODE)
                }),
                Pair<String, Function0<Unit>>("不允许", fun() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11819).isSupported) {
                        return
                    }
                    finish()
                }),
                fun() {

                }, false).show()
    }

    override fun onPause() {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11838)
        if (patchProxyResult.isSupported) {
            return
        }
        super.onPause()
        // The scanner is paused after the base class pauses, and onResume resumes it.
        FastQRCode.onPause()
    }

    override fun onResume() {
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.qrcode.QRCodeActivity", "onResume", true)
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11834)
        if (patchProxyResult.isSupported) {
            com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.qrcode.QRCodeActivity", "onResume", false)
            return
        }
        super.onResume()
        // Any Exception from FastQRCode.onResume is swallowed, so a failure to resume the scanner
        // does not crash the activity.
        try {
            FastQRCode.onResume()
        } catch (e: Exception) {

        }
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.qrcode.QRCodeActivity", "onResume", false)
    }

    override fun onRestart() {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11829)
        if (patchProxyResult.isSupported) {
            return
        }
        super.onRestart()
        // Restarts the scanner when the activity comes back from the stopped state, before onStart
        // runs again.
        FastQRCode.restart()
    }

    override fun onDestroy() {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11836)
        if (patchProxyResult.isSupported) {
            return
        }
        super.onDestroy()
        // The scanner is released after the base class is destroyed, which ends the
        // onCreate/onDestroy pairing with FastQRCode.
        FastQRCode.onDestroy()
    }

    override fun onStop() {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11821)
        if (patchProxyResult.isSupported) {
            return
        }
        // super.onStop is not called here. The hook calls the twin method, which does it, and then
        // may dispatch the pre-draw pass.
        com_bytedance_edu_pony_qrcode_QRCodeActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    /**
     * Original onStop body, called from the woven onStop hook.
     */
    fun `QRCodeActivity__onStop$___twin___`() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11825).isSupported) {
            return
        }
        // This is the only place super.onStop runs, so removing this call or bypassing the hook
        // would skip the base-class stop.
        super.onStop()
        FastQRCode.onStop()
    }

    /**
     * The dialog's only button, "确定", finishes the activity, so every error path ends the scanner
     * once the user confirms.
     */
    private fun showErr(content: String) {
        if (PatchProxy.proxy(arrayOf(content), this, changeQuickRedirect, false, 11832).isSupported) {
            return
        }
        AlertDialog(this, "提示", content,
                Pair<String, Function0<Unit>>("确定", fun() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11820).isSupported) {
                        return
                    }
                    finish()
                }), null, fun() {

        }, false).show()
    }

    /**
     * Original onRestoreInstanceState body, called from the woven onRestoreInstanceState hook.
     */
    fun `QRCodeActivity__onRestoreInstanceState$___twin___`(bundle: Bundle) {
        if (PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false, 11840).isSupported) {
            return
        }
        // The base restore runs only from here, inside the hook's try block, so its failures are
        // logged rather than thrown.
        super.onRestoreInstanceState(bundle)
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false, 11839)
        if (patchProxyResult.isSupported) {
            return
        }
        // Restoring goes through the hook, which may first change the bundle's classLoader and
        // then calls the twin method.
        com_bytedance_edu_pony_qrcode_QRCodeActivity_com_bytedance_edu_pony_launch_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, bundle)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Records a trace entry for the focus change, then passes it to the base class without a
        // PatchProxy check.
        com.bytedance.apm.agent.v2.instrumentation.ActivityAgent.onTrace("com.bytedance.edu.pony.qrcode.QRCodeActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
