/*
 * Shows a full-screen camera view that scans QR codes through FastQRCode, and forwards each
 * activity lifecycle callback to the scanner. Scanning starts only once camera permission is held.
 * Otherwise a dialog asks for the permission, and the system's answer either starts scanning or
 * shows an error. Each scan's text is parsed as JSON into QRCodeResult on the UI thread. A
 * "schema" type opens its content as a route, and any other outcome shows an error dialog that
 * closes the screen.
 */
package com.bytedance.edu.pony.mine.qrcode

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import com.bytedance.edu.pony.mine.R
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.PermissionUtils
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.xspace.tracker.BaseStatisticsActivity
import com.bytedance.router.SmartRouter
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.ss.android.lark.fastqrcode.FastQRCode
import com.ss.android.lark.fastqrcode.QRCodeConfig
import com.ss.android.lark.fastqrcode.handler.ScanResult
import kotlinx.android.synthetic.main.layout_activity_qr_code.*

class QRCodeActivity : BaseStatisticsActivity() {

    // Message for the camera permission dialog, read from an intent extra in onCreate; it may be
    // null.
    private var requesPermissionTips: String?= null

    private var scanTips: String?= null

    companion object {
        const val REQUEST_PERMISSION_CODE = 291
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersedStatusBarUtils.enterFullScreen(this)
        //adapt notch
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        setContentView(R.layout.layout_activity_qr_code)
        back_scan_iv.setOnClickListener {
            finish()
        }
        // Both extras are read here, before onStart can post requestPermission, so the dialog has
        // its text.
        requesPermissionTips = intent.getStringExtra("QR_CODE_PERMISSION_REQUEST_TIPS")
        scanTips = intent.getStringExtra("QR_CODE_SCAN_TIPS")
        scan_tips_tv.text = scanTips
        QRCodeConfig.sIsUseBlockOptimization = true
        // Only QR_CODE barcodes are decoded. Each result is posted to the UI thread because
        // handleResult opens dialogs and routes.
        FastQRCode.onCreate(this, R.id.qrcode_view, arrayOf(BarcodeFormat.QR_CODE), object : FastQRCode.IQRCodeScanListener {
            override fun onScanQRCode(result: ScanResult) {
                runOnUiThread {
                    handleResult(result.text)
                }
            }
        })
    }

    private fun handleResult(scanContent: String?) {
        try {
            // Gson returns null for null or empty input, so the next line throws and the catch
            // shows the error. For example, {"scan_type":"schema","scan_content":"x"} routes to
            // "x".
            val result = Gson().fromJson(scanContent, QRCodeResult::class.java)
            when(result.scan_type) {
                "schema" -> {
                    SmartRouter.buildRoute(this, result.scan_content).open()
                    finish()
                }
                else -> {
                    showErr(getString(R.string.scan_parse_failed))
                }
            }
        }catch (e: Exception) {
            showErr(getString(R.string.scan_parse_failed))
        }
    }

    override fun onStart() {
        super.onStart()
        // Without permission, the dialog is posted 500 ms later on the scanner view, and
        // onRequestPermissionsResult starts scanning instead.
        if (PermissionUtils.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            FastQRCode.onStart()
        } else {
            qrcode_view.postDelayed(Runnable {
                requestPermission()
            }, 500)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Only one permission is requested, so only the first result is checked. An empty
            // array, which happens when the request is cancelled, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FastQRCode.onStart()
            } else {
                showErr(getString(R.string.camera_deny_permission))
            }
        }
    }

    // Accepting sends the system camera request with REQUEST_PERMISSION_CODE. Declining closes the
    // activity.
    private fun requestPermission() {
        AlertDialog(this, getString(R.string.pony_request_camera), requesPermissionTips,
            "好" to {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION_CODE)
            },"不允许" to {
                finish()
            }, {}, false).show()
    }

    override fun onPause() {
        super.onPause()
        FastQRCode.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Any exception thrown by FastQRCode.onResume is ignored, so resuming does not crash the
        // screen.
        try {
            FastQRCode.onResume()
        } catch (e: Exception) {

        }
    }

    override fun onRestart() {
        super.onRestart()
        FastQRCode.restart()
    }

    override fun onDestroy() {
        super.onDestroy()
        FastQRCode.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        FastQRCode.onStop()
    }

    /**
     * 错误提示
     */
    private fun showErr(errMsg: String) {
        // The only button finishes the activity, so every error ends the scan screen.
        AlertDialog(this, "提示", errMsg, "确定" to {
            finish()
        }, null, {}, false).show()
    }
}
