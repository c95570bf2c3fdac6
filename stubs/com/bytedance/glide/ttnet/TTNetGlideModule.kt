// Stand-in for the image SDK's Glide module (com.bytedance.glide.ttnet), which has Glide fetch every image URL
// through TTNet (the tree's TTNetUrlLoader, written against a Glide fork). Glide's own OkHttp loader fetches instead,
// on a client built as the app's OkHttp clients are (OkHttp3Instrumentation.build), so that the local backend's
// routing setting holds for images too.
package com.bytedance.glide.ttnet

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation
import okhttp3.OkHttpClient
import java.io.InputStream

class TTNetGlideModule : LibraryGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.replace(GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(OkHttp3Instrumentation.build(OkHttpClient.Builder())))
    }
}
