// Stand-in for the crash SDK's ANR analysis callback (com.bytedance.crash.anr.AnrDataCallback): told
// each finding of an ANR analysis in turn; it may add filter tags and custom results. Every step has
// an empty default, so a callback overrides the steps it needs.
package com.bytedance.crash.anr;

import android.os.Message;

import org.json.JSONArray;

public interface AnrDataCallback {

    /** Where callbacks put their results for the ANR report. */
    interface AnrAnalyzeResult {
        void addResult(String filterTag, String state);

        void addCustomResult(String key, String value);
    }

    default void onFindReason(String reason, AnrAnalyzeResult result) {
    }

    default void onFindTag(String tag, AnrAnalyzeResult result) {
    }

    default void onFindLoad(float load1, float load5, float load15, AnrAnalyzeResult result) {
    }

    default void onFindCpuTotalAgo(float usr, float ksys, float iowait, float idle, float softirq, AnrAnalyzeResult result) {
    }

    default void onFindCpuTotalLater(float usr, float ksys, float iowait, float idle, float softirq, AnrAnalyzeResult result) {
    }

    default void onFindCpuProcessAgo(String type, String name, float cpuRatio, float majflt, AnrAnalyzeResult result) {
    }

    default void onFindCpuProcessLater(String type, String name, float cpuRatio, float majflt, AnrAnalyzeResult result) {
    }

    default void onFindCpuThreadLater(String type, String process, String name, float cpuRatio, float majflt, AnrAnalyzeResult result) {
    }

    default void endFindAnrInfo(AnrAnalyzeResult result) {
    }

    default void endAll(AnrAnalyzeResult result) {
    }

    default void onFindTraceInfo(String type, String name, String stack, JSONArray stackArray, int stackSize, int start, AnrAnalyzeResult result) {
    }

    default void endFindTraceInfo(AnrAnalyzeResult result) {
    }

    default void onFindMessageHasRun(int processCount, int followCount, String from, long count, long nextAt, AnrAnalyzeResult result) {
    }

    default void endFindMessageHasRun(AnrAnalyzeResult result) {
    }

    default void onFindPendingMessage(int index, int count, Message message, AnrAnalyzeResult result) {
    }

    default void endFindPendingMessage() {
    }

    /**
     * The SDK's own analysers, told each finding before the app's callbacks. The stand-in has none
     * of its own, so it adds nothing.
     */
    final class CallbackDispatcher {
        private CallbackDispatcher() {
        }

        public static void onFindReason(String reason, AnrAnalyzeResult result) {
        }

        public static void onFindTag(String tag, AnrAnalyzeResult result) {
        }

        public static void onFindLoad(float load1, float load5, float load15, AnrAnalyzeResult result) {
        }

        public static void onFindCpuTotalAgo(float usr, float ksys, float iowait, float idle, float softirq, AnrAnalyzeResult result) {
        }

        public static void onFindCpuTotalLater(float usr, float ksys, float iowait, float idle, float softirq, AnrAnalyzeResult result) {
        }

        public static void onFindCpuProcessAgo(String type, String name, float cpuRatio, float majflt, AnrAnalyzeResult result) {
        }

        public static void onFindCpuProcessLater(String type, String name, float cpuRatio, float majflt, AnrAnalyzeResult result) {
        }

        public static void onFindCpuThreadLater(String type, String process, String name, float cpuRatio, float majflt, AnrAnalyzeResult result) {
        }

        public static void endFindAnrInfo(AnrAnalyzeResult result) {
        }

        public static void endAll(AnrAnalyzeResult result) {
        }

        public static void onFindTraceInfo(String type, String name, String stack, JSONArray stackArray, int stackSize, int start, AnrAnalyzeResult result) {
        }

        public static void endFindTraceInfo(AnrAnalyzeResult result) {
        }

        public static void onFindMessageHasRun(int processCount, int followCount, String from, long count, long nextAt, AnrAnalyzeResult result) {
        }

        public static void endFindMessageHasRun(AnrAnalyzeResult result) {
        }

        public static void onFindPendingMessage(int index, int count, Message message, AnrAnalyzeResult result) {
        }

        public static void endFindPendingMessage() {
        }
    }
}
