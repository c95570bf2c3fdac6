// Stand-in for the hot-fix SDK's build-time instrumentation (com.bytedance.hotfix).
// No patch is ever loaded here, so every call reports "not supported" and the original body runs.
package com.bytedance.hotfix;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object receiver, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        return PatchProxyResult.NOT_SUPPORTED;
    }
}
