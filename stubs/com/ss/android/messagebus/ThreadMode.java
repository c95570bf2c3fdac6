// Stand-in for the outside message bus's delivery threads (com.ss.android.messagebus.ThreadMode).
package com.ss.android.messagebus;

public enum ThreadMode {
    MAIN,
    CURRENT,
    ASYNC
}
