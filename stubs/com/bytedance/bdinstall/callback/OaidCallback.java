// Stand-in for the outside device-registration library's OAID listener wrapper
// (com.bytedance.bdinstall.callback.OaidCallback): there is no OAID here, so it is never told one.
package com.bytedance.bdinstall.callback;

import com.bytedance.bdinstall.IOaidObserver;

public class OaidCallback extends Callback {
    public OaidCallback(IOaidObserver observer) {
        super(observer);
    }
}
