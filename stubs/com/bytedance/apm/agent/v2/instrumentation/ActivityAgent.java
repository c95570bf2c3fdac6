// Stand-in for the APM agent's build-time activity tracing (com.bytedance.apm.agent): the markers
// that the instrumentation put around lifecycle methods; no trace is collected here.
package com.bytedance.apm.agent.v2.instrumentation;

public final class ActivityAgent {
    private ActivityAgent() {
    }

    public static void onTrace(String activityName, String methodName, boolean isStart) {
    }
}
