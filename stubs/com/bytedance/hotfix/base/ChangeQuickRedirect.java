// Stand-in for the hot-fix SDK's build-time instrumentation (com.bytedance.hotfix): the field type
// that a loaded patch would fill; no patch is loaded here.
package com.bytedance.hotfix.base;

public interface ChangeQuickRedirect {
}
