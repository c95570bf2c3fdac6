// Stand-in for the system-crash optimizer SDK's thread-stack leak checker
// (com.bytedance.sysoptimizer.StackLeakChecker): only its report callback type.
package com.bytedance.sysoptimizer;

import java.util.ArrayList;

public final class StackLeakChecker {
    private StackLeakChecker() {
    }

    public interface StackLeakListener {
        void onLeakReport(ArrayList<StackLeakItem> items);
    }
}
