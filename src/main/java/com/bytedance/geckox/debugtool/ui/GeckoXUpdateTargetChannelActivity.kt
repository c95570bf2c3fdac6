/*
 * Shows a debug screen that requests one chosen version of one channel for one access key.
 * onCreate fills the channel and access key fields from the intent extras. The dialog built by
 * showAccessKey can replace the access key. The update button checks all three fields, builds a
 * GeckoClient from the debug tool's stored config and calls checkUpdateMulti with a single target
 * channel. Results come back through listener callbacks, which show toasts via runOnUiThread so
 * they appear on the UI thread whichever thread calls back.
 */
package com.bytedance.geckox.debugtool.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.bytedance.geckox.GeckoClient
import com.bytedance.geckox.GeckoConfig
import com.bytedance.geckox.debugtool.GeckoDebugTool
import com.bytedance.geckox.debugtool.R
import com.bytedance.geckox.listener.GeckoUpdateListener
import com.bytedance.geckox.model.CheckRequestBodyModel
import com.bytedance.geckox.model.UpdatePackage

import java.util.ArrayList
import java.util.HashMap

class GeckoXUpdateTargetChannelActivity : AppCompatActivity() {

    private lateinit var channelEdt: EditText
    private lateinit var versionTv: TextView
    /**
     * Declared as a TextView rather than an EditText; it is filled from the intent extra or from
     * the picker dialog in showAccessKey.
     */
    private lateinit var accessKeyEdt: TextView
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        title = "更新指定版本"
        setContentView(R.layout.activity_gecko_update_target_channelx)

        // Either extra may be absent, in which case the matching field starts empty.
        val channel = intent.getStringExtra("channel")
        val accessKey = intent.getStringExtra("accessKey")
        accessKeyEdt = findViewById(R.id.accessKey)
        accessKeyEdt.text = accessKey

        channelEdt = findViewById(R.id.channel)
        channelEdt.setText(channel)

        versionTv = findViewById(R.id.version)

        findViewById<View>(R.id.accessKeySelect).setOnClickListener {
            val accessKeys = GeckoDebugTool.getAllAccessKeys()
            showAccessKey(accessKeys)

        }

        findViewById<View>(R.id.update).setOnClickListener {
            // This local shadows the extra read in onCreate, so the request uses whatever the
            // field holds at click time, including user edits.
            val channel = channelEdt.text.toString().trim()
            if (TextUtils.isEmpty(channel)) {
                Toast.makeText(this, "请输入channel", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }


            val version = versionTv.text.toString().trim()
            if (TextUtils.isEmpty(version)) {
                Toast.makeText(this, "请输入版本号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val accessKey = accessKeyEdt.text.toString().trim()
            if (TextUtils.isEmpty(accessKey)) {
                Toast.makeText(this, "请选择AccessKey", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The parse result is discarded; it only rejects text such as "1.2" or numbers beyond
            // the Long range, while "1024" passes and is parsed again when the target is built.
            try {
                version.toLong()
            } catch (e: Throwable) {
                Toast.makeText(this, "请输入正确版本号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // When no debug config is set, the click ends after this log line with no toast.
            val getXDebugConfig = GeckoDebugTool.getDebugConfig()
            Log.d("ttt","debugConfig:" + (getXDebugConfig != null))
            if (getXDebugConfig != null) {
                // Copies context, network stack, device and app settings from the debug config,
                // but limits both the local access key set and the active access key to the one
                // chosen here.
                val builder = GeckoConfig.Builder(getXDebugConfig.context)
                    .netStack(getXDebugConfig.netWork)
                    .allLocalAccessKeys(accessKey)
                    .accessKey(accessKey)
                    .deviceId(getXDebugConfig.deviceId)
                    .appId(getXDebugConfig.appId)
                    .resRootDir(getXDebugConfig.resRootDir)
                    .region(getXDebugConfig.region)
                    .uid(getXDebugConfig.uid)
                    .host(getXDebugConfig.host)
                    .appVersion(getXDebugConfig.version)
                val geckoConfig = builder
                    .build()
                // A fresh client is created on every click that passes validation.
                val client = GeckoClient.create(geckoConfig)
                // Maps each access key to its list of wanted channel versions; here it always
                // holds one entry, for example accessKey to [(channel, 1024)].
                val targetChannel =
                    HashMap<String, MutableList<CheckRequestBodyModel.TargetChannel>>()
                val list = ArrayList<CheckRequestBodyModel.TargetChannel>()
                list.add(
                    CheckRequestBodyModel.TargetChannel(
                        channel,
                        version.toLong()
                    )
                )
                targetChannel[accessKey] = list
                client.checkUpdateMulti(targetChannel, object : GeckoUpdateListener() {
                    override fun onCheckServerVersionSuccess(
                        localPackages: MutableMap<String, MutableList<Pair<String, Long>>>?,
                        serverPackages: MutableMap<String, MutableList<UpdatePackage>>?
                    ) {
                        super.onCheckServerVersionSuccess(localPackages, serverPackages)
                        // A toast appears only when the server returns no packages, or an empty
                        // list, for this access key. A non-empty list shows nothing here; the
                        // outcome is reported by onUpdateSuccess or onUpdateFailed.
                        if (serverPackages != null) {
                            val updatePackages = serverPackages[accessKey]
                            if (updatePackages == null || updatePackages.isEmpty()) {
                                runOnUiThread {
                                    Toast.makeText(this@GeckoXUpdateTargetChannelActivity,"本地已经是最新",Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }

                    override fun onCheckServerVersionFail(
                        localPackages: MutableMap<String, MutableList<Pair<String, Long>>>?,
                        e: Throwable?
                    ) {
                        // Any failure to reach or parse the version check ends here, and none of
                        // the update callbacks follow it in this screen's handling.
                        super.onCheckServerVersionFail(localPackages, e)
                        runOnUiThread {
                            Toast.makeText(this@GeckoXUpdateTargetChannelActivity,"检查更新失败",Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onUpdateSuccess(channel: String?, version: Long) {
                        super.onUpdateSuccess(channel, version)
                        runOnUiThread {
                            Toast.makeText(this@GeckoXUpdateTargetChannelActivity,"更新成功",Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onUpdateFailed(channel: String?, throwable: Throwable?) {
                        super.onUpdateFailed(channel, throwable)
                        runOnUiThread {
                            Toast.makeText(this@GeckoXUpdateTargetChannelActivity,"更新失败",Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }


    }


    private fun showAccessKey(list: MutableList<String>) {
        // Holds the raw keys. The dialog index selects from this array, so the field receives the
        // key without the type suffix added to the display labels.
        val array = arrayOfNulls<CharSequence>(list.size)
        // Labels shown in the dialog, with the access key type appended when known
        val disPlayArray = arrayOfNulls<CharSequence>(list.size)
        for (i in array.indices) {
            array[i] = list[i]
            val typeName = GeckoDebugTool.getAccessKeyType(list[i])
            // For example, key "abc" with type "t" is listed as "abc(t)"; a key with no known type
            // is listed as-is.
            if (!TextUtils.isEmpty(typeName)) {
                disPlayArray[i] = list[i] + "(" + typeName + ")"
            } else {
                disPlayArray[i] = list[i]
            }
        }

        // A checked index of -1 leaves no item preselected. Tapping an item writes its raw key to
        // the field and closes the dialog; cancelling leaves the field unchanged.
        AlertDialog.Builder(this).setTitle("选择AccessKey")
            .setSingleChoiceItems(disPlayArray, -1) { di, which ->
                accessKeyEdt.text = array[which]
                di.dismiss()
            }.setCancelable(true).create().show()
    }
}
