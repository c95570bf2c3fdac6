// Stand-in for the outside performance monitor's add-on type (com.bytedance.services.apm.api): a
// piece that the monitor starts along with itself.
package com.bytedance.services.apm.api;

import android.content.Context;

public interface IWidget {
    void init(Context context);

    void start();
}
