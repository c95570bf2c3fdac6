// Stand-in for the outside analytics library's header callback
// (com.bytedance.applog.IHeaderCustomTimelyCallback): lets the app add to the header of each event
// as it is made.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IHeaderCustomTimelyCallback {
    void updateHeader(JSONObject header);
}
