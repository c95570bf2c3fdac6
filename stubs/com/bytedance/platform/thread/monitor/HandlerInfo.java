// Stand-in for the outside thread library's HandlerInfo (com.bytedance.platform.thread.monitor): the
// message count and summed wall and thread times of one handler thread.
package com.bytedance.platform.thread.monitor;

public class HandlerInfo {
    public final String name;
    public int runCount;
    public long wallTime;
    public long threadTime;

    public HandlerInfo(String name) {
        this.name = name;
    }
}
