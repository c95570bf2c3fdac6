// Stand-in for the web data prefetch library (com.bytedance.ies.tools.prefetch): one data request
// started ahead of its page, holding its response until it expires.
package com.bytedance.ies.tools.prefetch

class PrefetchProcess(val request: PrefetchRequest, val expires: Long) {
    /** How a page's request was served: not from a prefetch, by a running one, or by a finished one. */
    enum class HitState { FALLBACK, PENDING, CACHED }

    val startTimeStamp: Long = System.currentTimeMillis()

    private val waiting = ArrayList<IPrefetchResultListener>()
    @Volatile
    var response: INetworkExecutor.HttpResponse? = null
        private set
    @Volatile
    var error: Throwable? = null
        private set

    val isFinished: Boolean
        get() = response != null || error != null

    fun isExpired(now: Long = System.currentTimeMillis()): Boolean = now - startTimeStamp - expires > 0

    /** Delivers the result now if there is one, else when it arrives. */
    fun listen(listener: IPrefetchResultListener, state: HitState) {
        val ready = synchronized(this) {
            if (!isFinished) {
                waiting.add(listener)
                false
            } else true
        }
        if (ready) deliver(listener, state)
    }

    fun complete(response: INetworkExecutor.HttpResponse?, error: Throwable?) {
        val listeners = synchronized(this) {
            this.response = response
            this.error = if (response == null) error ?: IllegalStateException("no response") else null
            ArrayList(waiting).also { waiting.clear() }
        }
        listeners.forEach { deliver(it, HitState.PENDING) }
    }

    private fun deliver(listener: IPrefetchResultListener, state: HitState) {
        val r = response
        if (r != null) {
            listener.onSucceed(INetworkExecutor.HttpResponse().apply {
                bodyString = r.bodyString
                headerMap = r.headerMap
                statusCode = r.statusCode
                cached = state.ordinal
            })
        } else {
            listener.onFailed(error ?: IllegalStateException("no response"))
        }
    }
}
