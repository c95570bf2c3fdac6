// Stand-in for the device probe's event reporter (outside code, not in the tree): the base class of
// the bridge that hands the probe's events to a monitor.
package app.device.probe;

import org.json.JSONObject;

public abstract class EventReporter {
    private static volatile EventReporter sReporter;

    /** Sets the reporter that the probe's timers report to. */
    public static void setReporter(EventReporter reporter) {
        sReporter = reporter;
    }

    /**
     * Times one request: start takes the URL and the time; finish reports the result through the
     * reporter at once, finishAsync through its asynchronous path.
     */
    public static final class EventTimer {
        private String url;
        private long startTime;

        public void start(String url) {
            this.url = url;
            this.startTime = System.currentTimeMillis();
        }

        public void finish(String header, int code) {
            EventReporter reporter = sReporter;
            if (reporter != null) {
                reporter.reportEvent(System.currentTimeMillis() - startTime, startTime, url, header, null, code, null);
            }
        }

        public void finishAsync(String header, int code) {
            EventReporter reporter = sReporter;
            if (reporter != null) {
                reporter.reportEventAsync(System.currentTimeMillis() - startTime, startTime, url, header, null, code, null);
            }
        }
    }

    public abstract void reportEvent(long timer1, long timer2, String rule, String code, String message, int status, JSONObject extra);

    public abstract void reportEventAsync(long timer1, long timer2, String rule, String code, String message, int status, JSONObject extra);

    public abstract void reportConfig(String category, JSONObject categoryJson, JSONObject metricsJson, JSONObject extraJson);

    public abstract boolean isEnabled(String config);
}
