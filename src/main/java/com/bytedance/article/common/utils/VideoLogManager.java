/*
 * Keeps one process-wide buffer of JSON log entries and stamps each entry with the time it was
 * pushed. getLogStr returns the whole buffer as one JSON string and empties it. pushLog and
 * getLogStr are synchronized on the single instance returned by inst(), so a push and a drain
 * never interleave.
 */
package com.bytedance.article.common.utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLogManager {
    private static final int VIDEO_LOG_LENGTH = 20;
    public ArrayList<JSONObject> mLogList = new ArrayList<>();
    private static volatile VideoLogManager instance;

    private VideoLogManager() {

    }

    /**
     * The instance field is volatile, so the second null check inside the lock stops two threads
     * from each creating an instance.
     */
    public static VideoLogManager inst() {
        if (instance == null) {
            synchronized (VideoLogManager.class) {
                if (instance == null) {
                    instance = new VideoLogManager();
                }
            }
        }
        return instance;
    }


    public synchronized void pushLog(JSONObject positionLog) {
        if (positionLog == null) {
            return;
        }
        // The check runs before the add, so the list holds up to 21 entries. At 20 nothing is
        // removed and the add makes 21; at 21 the oldest entry is dropped and the new one brings
        // the count back to 21.
        if (mLogList.size() > VIDEO_LOG_LENGTH) {
            mLogList.remove(0);
        }
        try {
            positionLog.put("pushLogTime", logTimeOfDay(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLogList.add(positionLog);
    }

    public synchronized String getLogStr() {
        if (mLogList.size() == 0) {
            return "";
        }
        StringBuffer jsonLogList = new StringBuffer();

        try {
            JSONObject finalJson = new JSONObject();
            finalJson.put("logs", new JSONArray(mLogList));
            jsonLogList.append(finalJson.toString());
        } catch (Throwable e) {
        }
        // The list is cleared even when serialization threw, so those entries are lost and an
        // empty string is returned.
        mLogList.clear();
        return jsonLogList.toString();
    }

    private static String logTimeOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        // Negative times are returned as the raw number. Other times are formatted as month-day
        // hour:minute:second.millisecond in the default time zone, with no year.
        if (time >= 0L) {
            calendar.setTimeInMillis(time);
            return String.format("%tm-%td %tH:%tM:%tS.%tL", calendar, calendar, calendar, calendar, calendar, calendar);
        } else {
            return Long.toString(time);
        }
    }
}
