/*
 * Wraps a plain playback URL string as a data source; start time keeps the default of 0.
 */
package com.bytedance.edu.pony.video.datasource.directurl

import com.bytedance.edu.pony.video.datasource.IVideoDataSource

class DirectUrlDataSource(private val directUrl: String, override val coverUri: String) :
    IVideoDataSource<String> {
    override val videoUri: String
        get() = directUrl
}
