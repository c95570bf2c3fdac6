/*
 * Loads prefetch rules for the local "h5" channel. getConfigString reads h5.prefetch.json from the
 * path that WebOfflineWrapper gives, parses it into a PrefetchConfig stored in configList, and
 * returns the raw text. getConfigByUrl searches configList in order, so it finds nothing until
 * getConfigString has run.
 */
package com.bytedance.edu.pony.prefetch

import com.bytedance.edu.pony.launch.WebOfflineWrapper
import com.bytedance.ies.tools.prefetch.IConfigProvider
import com.bytedance.ies.tools.prefetch.PrefetchConfig
import com.bytedance.ies.tools.prefetch.RequestConfig
import com.bytedance.ies.tools.prefetch.UriWrapper
import org.json.JSONObject
import java.io.File
import java.util.ArrayList

class PrefetchConfigProvider : IConfigProvider {

    /**
     * Only grows; each getConfigString call appends again.
     */
    private var configList: ArrayList<PrefetchConfig> = arrayListOf()

    private val channelDirName = "h5"

    override fun getConfigString(): MutableList<String> {
        val result = mutableListOf<String>()

        // 获取 channel 目录下的配置
        val path = WebOfflineWrapper.getChannelPath(channelDirName)
        // With no channel path the method returns an empty list.
        if (path != null) {
            // 拼接到文件名上{channel}.prefetch.json
            val localConfig = readConfig(path)
            localConfig?.let {
                result.add(it)
            }
        }

        // 解析配置并加入列表
        result.forEach { single ->
            try {
                // Text that fails to parse is skipped here but is still returned in result.
                val jsonObj = JSONObject(single)
                val config = PrefetchConfig(jsonObj)
                configList.add(config)
            } catch (e: Exception) {
            }
        }

        return result
    }

    fun getConfigByUrl(url: String): List<RequestConfig>? {
        configList.forEach {
            val result = it.getRequestConfigByUri(UriWrapper(url))
            if (result != null) {
                // Returns the first part of the pair from the first matching config; configs after
                // it are not checked.
                return result.first
            }
        }
        return null
    }

    private fun readConfig(filePath: String): String? {
        var bleakSourceFile: File? = null
        val fileName = "${channelDirName}.prefetch.json"
        // For example, the path /data/h gives /data/h/h5.prefetch.json when the separator is '/'.
        val configFile = "$filePath${File.separator}$fileName"
        try {
            bleakSourceFile = File(configFile)
            // A missing file returns null; read errors are printed and also end in null.
            if (bleakSourceFile.exists()) {
                return bleakSourceFile.bufferedReader().use { it.readText() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
