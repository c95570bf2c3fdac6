/*
 * Fans each stage of ANR analysis out first to the static CallbackDispatcher and then to every
 * registered callback in registration order, handing all of them one shared result sink. Whatever
 * they report through that sink gathers in two maps, which the fill methods later copy into a JSON
 * object. Each callback call has its own try, so a callback that throws is skipped and the rest
 * still run. The dispatcher call sits outside any try, so an exception from it reaches the caller
 * and no listed callback is notified for that stage.
 */
package com.bytedance.crash.anr;

import android.os.Message;

import com.bytedance.crash.util.JSONUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnrDataCallbackList {
    /**
     * Callbacks in insertion order; duplicates are not rejected, so adding the same callback twice
     * makes it run twice per stage.
     */
    private final LinkedList<AnrDataCallback> mList = new LinkedList<>();
    /**
     * Filter tag to state, written through the shared sink; a repeated tag keeps only the last
     * state written.
     */
    private final HashMap<String, String> mTmpFilterTag = new HashMap<>();
    /**
     * Custom key-value results from the same sink; unlike the filter tags, nothing in this class
     * ever clears this map.
     */
    private final HashMap<String, String> mTmpCustom = new HashMap<>();
    /**
     * One sink instance shared by the dispatcher and every callback, so they all write into the
     * same two maps and a later writer overwrites an earlier one for the same key.
     */
    private final AnrDataCallback.AnrAnalyzeResult mAnrAnalyzeResult = new AnrDataCallback.AnrAnalyzeResult() {
        @Override
        public void addResult(String filterTag, String state) {
            mTmpFilterTag.put(filterTag, state);
        }

        @Override
        public void addCustomResult(String key, String value) {
            mTmpCustom.put(key, value);
        }
    };

    AnrDataCallbackList() {

    }

    /**
     * Empties only the filter-tag map; without this call, tags from an earlier analysis stay and
     * are written out by fillFilterTags again.
     */
    void clearFilterTags() {
        mTmpFilterTag.clear();
    }

    /**
     * Appends to the end, so the new callback is notified after all earlier ones.
     */
    void addCallback(AnrDataCallback callback) {
        mList.add(callback);
    }

    /**
     * The dispatcher sees the reason before any listed callback, so its results land in the maps
     * first and a callback can overwrite them.
     */
    public void onFindReason(String reason) {
        AnrDataCallback.CallbackDispatcher.onFindReason(reason, mAnrAnalyzeResult);
        try {
            // The outer catch covers failures of the walk itself, such as the list being changed
            // while it is iterated.
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindReason(reason, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    public void onFindTag(String tag) {
        AnrDataCallback.CallbackDispatcher.onFindTag(tag, mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindTag(tag, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The three load values are forwarded unchanged; no range check is made here.
     */
    public void onFindLoad(float load1, float load5, float load15) {
        AnrDataCallback.CallbackDispatcher.onFindLoad(load1, load5, load15, mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindLoad(load1, load5, load15, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The five CPU shares are passed through as given; onFindCpuTotalLater repeats the same
     * pattern for the later sample.
     */
    public void onFindCpuTotalAgo(float usr, float ksys, float iowait, float idle, float softirq) {
        AnrDataCallback.CallbackDispatcher.onFindCpuTotalAgo(usr, ksys, iowait, idle, softirq, mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindCpuTotalAgo(usr, ksys, iowait, idle, softirq, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    public void onFindCpuTotalLater(float usr, float ksys, float iowait, float idle, float softirq) {
        AnrDataCallback.CallbackDispatcher.onFindCpuTotalLater(usr, ksys, iowait, idle, softirq, mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindCpuTotalLater(usr, ksys, iowait, idle, softirq, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Forwards to onFindCpuProcessAgo on both the dispatcher and the callbacks, so the callback
     * side uses a different method name than this one.
     */
    public void onFindCpuAgo(String type, String name, float cpuRaito, float majflt) {
        AnrDataCallback.CallbackDispatcher.onFindCpuProcessAgo(type, name, cpuRaito, majflt, mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindCpuProcessAgo(type, name, cpuRaito, majflt, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    public void onFindCpuProcessLater(String type, String name, float cpuRaito, float majflt) {
        AnrDataCallback.CallbackDispatcher.onFindCpuProcessLater(type, name, cpuRaito, majflt, mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindCpuProcessLater(type, name, cpuRaito, majflt, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    public void onFindCpuThreadLater(String type, String process, String name, float cpuRaito, float majflt) {
        AnrDataCallback.CallbackDispatcher.onFindCpuThreadLater(type, process, name, cpuRaito, majflt, mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindCpuThreadLater(type, process, name, cpuRaito, majflt, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The sink is still passed at this stage end, so callbacks can add final results before the
     * maps are read.
     */
    public void endFindAnrInfo() {
        AnrDataCallback.CallbackDispatcher.endFindAnrInfo(mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.endFindAnrInfo(mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    public void endAll() {
        AnrDataCallback.CallbackDispatcher.endAll(mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.endAll(mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The same JSONArray instance reaches the dispatcher and each callback in turn, so a change
     * made by one is visible to those called after it.
     */
    public void onFindTraceInfo(String type, String name, String stack, JSONArray stackArray, int stackSize, int start) {
        AnrDataCallback.CallbackDispatcher.onFindTraceInfo(type, name, stack, stackArray, stackSize, start, mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindTraceInfo(type, name, stack, stackArray, stackSize, start, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    public void endFindTraceInfo() {
        AnrDataCallback.CallbackDispatcher.endFindTraceInfo(mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.endFindTraceInfo(mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * All five values go through unchanged; count and nextAt keep their long range.
     */
    public void onFindMessageHasRun(int processCount, int followCount, String from, long count, long nextAt) {
        AnrDataCallback.CallbackDispatcher.onFindMessageHasRun(processCount, followCount, from, count, nextAt, mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindMessageHasRun(processCount, followCount, from, count, nextAt, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    public void endFindMessageHasRun() {
        AnrDataCallback.CallbackDispatcher.endFindMessageHasRun(mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.endFindMessageHasRun(mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The same Message object is handed to the dispatcher and then to each callback.
     */
    public void onFindPendingMessage(int index, int count, Message m) {
        AnrDataCallback.CallbackDispatcher.onFindPendingMessage(index, count, m, mAnrAnalyzeResult);
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.onFindPendingMessage(index, count, m, mAnrAnalyzeResult);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Unlike every other stage, no sink is passed here, so nothing can be recorded into the maps
     * at this step.
     */
    public void endFindPendingMessage() {
        AnrDataCallback.CallbackDispatcher.endFindPendingMessage();
        try {
            for (AnrDataCallback back : mList) {
                try {
                    back.endFindPendingMessage();
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Copies every filter tag into json; HashMap order decides the order of puts, and an empty map
     * leaves json untouched.
     */
    void fillFilterTags(JSONObject json) {
        for (Map.Entry<String, String> entry : mTmpFilterTag.entrySet()) {
            JSONUtils.jsonPutWithCatch(json, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Same copy for custom results; because this map is never cleared, values written during
     * earlier analyses are included as well.
     */
    void fillCustomTags(JSONObject json) {
        for (Map.Entry<String, String> entry : mTmpCustom.entrySet()) {
            JSONUtils.jsonPutWithCatch(json, entry.getKey(), entry.getValue());
        }
    }
}
