/*
 * Forwards prefetch calls to PrefetchExecutor, and inst only triggers its setup.
 */
package com.bytedance.pony.xspace.web.prefetch

object PrefetchHandler {

    fun preFetch(scheme: String) {
        PrefetchExecutor.preFetch(scheme)
    }

    fun inst(){
        PrefetchExecutor.inst()
    }
}
