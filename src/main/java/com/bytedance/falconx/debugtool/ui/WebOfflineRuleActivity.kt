/*
 * Debug screen that lets the user pick one cache directory from the rule models returned by
 * WebOfflineAnalyze and then lists that model's cache prefix patterns. onCreate loads the models
 * once and wires the select button. Tapping it runs showList, which flattens every model's
 * cacheDir URIs into a single-choice dialog. The chosen string is matched back to the first model
 * that owns it, and showRules replaces the list adapter with one for that model's patterns.
 */
package com.bytedance.falconx.debugtool.ui

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.falconx.debug.WebOfflineAnalyze
import com.bytedance.falconx.debug.model.WebOfflineRuleModel
import com.bytedance.falconx.debugtool.R

import java.util.ArrayList
import java.util.regex.Pattern

class WebOfflineRuleActivity : AppCompatActivity() {

    /**
     * Set only in onCreate. showList and the dialog callback read it with !!, which holds because
     * the select listener is attached only after this is non-null.
     */
    private var caches: List<WebOfflineRuleModel>? = null
    private lateinit var listView: ListView
    private lateinit var offline: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_offline_rule)
        // When getCaches returns null, onCreate stops here, so the views are not looked up and the
        // select button gets no listener.
        caches = WebOfflineAnalyze.getCaches() ?: return

        listView = findViewById(R.id.listView)
        offline = findViewById(R.id.offline)

        findViewById<View>(R.id.select).setOnClickListener { showList() }
    }

    private fun showList() {
        val list = ArrayList<Uri>()
        for (model in caches!!) {
            val cacheDir = model.cacheDir
            if (cacheDir != null) {
                list.addAll(cacheDir)
            }
        }

        // Dialog labels in flattened order. A URI listed by two models appears twice, and either
        // entry resolves to the first owning model.
        val items = Array(list.size) { list[it].toString() }

        AlertDialog.Builder(this)
            .setTitle("choose web offline")
            .setSingleChoiceItems(items, -1) { dialog, which ->
                offline.text = items[which]
                dialog.dismiss()
                // Show the rules of the first model owning the chosen cache directory
                loop@ for (model in caches!!) {
                    val cacheDir = model.cacheDir ?: continue
                    for (u in cacheDir) {
                        // Matching compares strings, so the selection maps back by text rather
                        // than by list index.
                        if (TextUtils.equals(u.toString(), items[which])) {
                            showRules(model)
                            break@loop
                        }
                    }
                }
            }
            .setCancelable(true)
            .create().show()
    }

    private fun showRules(model: WebOfflineRuleModel) {
        // A null cachePrefix becomes an empty list, giving zero rows.
        val patterns = model.cachePrefix ?: java.util.ArrayList<Pattern>()
        listView.adapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return patterns.size
            }

            override fun getItem(position: Int): Any? {
                return null
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Recycled rows are reused as they are. The weboffline_item root must be a
                // TextView for the cast below.
                val view = convertView ?: LayoutInflater.from(parent.context)
                    .inflate(R.layout.weboffline_item, parent, false)
                (view as TextView).text = patterns[position].pattern()
                return view
            }
        }
    }
}
