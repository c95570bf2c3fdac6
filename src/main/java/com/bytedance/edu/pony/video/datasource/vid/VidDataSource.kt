/*
 * Data source identified by a vid string for the video engine.
 */
package com.bytedance.edu.pony.video.datasource.vid

import com.bytedance.edu.pony.video.datasource.IVideoDataSource
import com.ss.ttvideoengine.DataSource

class VidDataSource(private val vid: String, override val coverUri: String) :
    IVideoDataSource<DataSource> {

    /**
     * Each read builds a new DataSource whose apiForFetcher returns the vid itself and ignores
     * params and apiVersion.
     */
    override val videoUri: DataSource
        get() = object : DataSource() {
            override fun apiForFetcher(params: MutableMap<String, String>?, apiVersion: Int): String {
                return this@VidDataSource.vid
            }

        }
}
