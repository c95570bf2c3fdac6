// Stand-in for the outside device-registration library's header listener (com.bytedance.bdinstall.HeaderUpdateListener).
package com.bytedance.bdinstall;

import org.json.JSONObject;

public interface HeaderUpdateListener {
    void onHeaderUpdate(JSONObject header);
}
