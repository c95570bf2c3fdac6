// Stand-in for the outside crash-workaround library's native pthread_create hook
// (com.bytedance.platform.godzilla.sysopt.PthreadCreateHook), which shrinks new threads' stacks: no
// native hook is loaded here; it keeps the stack size asked for while it is on.
package com.bytedance.platform.godzilla.sysopt;

public final class PthreadCreateHook {
    private static volatile int stackSize = -1;

    private PthreadCreateHook() {
    }

    public static void start(int newSize) {
        stackSize = newSize;
    }

    public static void end() {
        stackSize = -1;
    }
}
