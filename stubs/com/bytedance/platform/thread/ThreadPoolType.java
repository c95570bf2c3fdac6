// Stand-in for the outside thread library's ThreadPoolType (com.bytedance.platform.thread): the kind
// of work a watched pool is for, reported by name.
package com.bytedance.platform.thread;

public enum ThreadPoolType {
    IO,
    DEFAULT,
    BACKGROUND,
    SCHEDULED,
    SERIAL
}
