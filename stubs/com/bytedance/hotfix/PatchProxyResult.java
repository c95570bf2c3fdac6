// Stand-in for the hot-fix SDK's build-time instrumentation (com.bytedance.hotfix): the result of
// PatchProxy.proxy; isSupported is false while no patch is loaded.
package com.bytedance.hotfix;

public final class PatchProxyResult {
    static final PatchProxyResult NOT_SUPPORTED = new PatchProxyResult(false, null);

    public final boolean isSupported;
    public final Object result;

    public PatchProxyResult(boolean isSupported, Object result) {
        this.isSupported = isSupported;
        this.result = result;
    }
}
