/*
 * Supplies an InputStream on demand, plus a release hook for it.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

import java.io.InputStream;

public interface InputStreamFactory {
    InputStream getInputStream();
    void release();
}
