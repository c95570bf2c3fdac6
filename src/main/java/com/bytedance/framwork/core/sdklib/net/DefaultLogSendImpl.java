/*
 * Queues monitor log strings for one app ID in a LogHandler, sends each batch through the ISendLog
 * registered in MonitorLogSender for that ID, and turns the server reply into backoff, redirect
 * and drop decisions. The config callbacks read report URLs, retry count and retry interval from
 * MonitorConfigure on every call. The response callbacks expose the fields that doSend writes
 * (statusCode, moreChannelFlag) and the largest pending delay. Delays and the stop flag are pushed
 * to the SDKMonitorUtils instance for the same app ID, and a 200 reply whose message is "success"
 * resets them. Every state helper returns early unless isCollect, which starts true, holds.
 */
package com.bytedance.framwork.core.sdklib.net;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.framwork.core.sdklib.config.MonitorConfigure;
import com.bytedance.framwork.core.sdklog.LogHandler;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.net.URL;
import java.util.List;

/**
 * sdk-web log批量发送
 */
public class DefaultLogSendImpl implements ILogSendImpl {
    private boolean isCollect = true;
    Context context;
    LogHandler logHandler;
    String appId;

    /**
     * Candidate pause lengths in milliseconds; getDelayTime reports the largest of the three as
     * the stop interval.
     */
    volatile long collectDelay = 0;
    volatile long shortBackOffDelay = 0;
    volatile long delayReportTime = 0;
    String redirectHost;
    /**
     * Steps into the backoff tables below; restore sets both back to zero, so backoff grows only
     * across consecutive failures.
     */
    int longBackOffCount = 0;
    int shortBackOffCount = 0;

    /**
     * Written by doSend after each attempt and read back through the response config.
     */
    boolean moreChannelFlag = false;
    int statusCode;

    public DefaultLogSendImpl(Context context, final String appId) {
        this.appId = appId;
        this.context = context;
        LogHandler.BaseConfig baseConfig = new LogHandler.BaseConfig() {
            @Override
            public String getLogType() {
                // Joins the app ID and "sdk_monitor"; for app ID "123" the type is
                // "123sdk_monitor".
                return appId + "sdk_monitor";
            }

            @Override
            public List<String> getChannels() {
                return MonitorConfigure.getReportUrl(appId, "sdk_monitor");
            }

            @Override
            public int getMaxRetryCount() {
                return MonitorConfigure.getReportFailRepeatCount(appId);
            }

            @Override
            public long getRetryInterval() {
                return MonitorConfigure.getReportFailBaseTime(appId);
            }

            @Override
            public String getRedirectUrl() {
                // Keeps only the path of the first channel and puts it behind https and the
                // redirect host, so port and query of that channel are dropped. A URL that cannot
                // be parsed falls into the catch and yields null.
                if (!TextUtils.isEmpty(redirectHost)) {
                    List<String> channels = getChannels();
                    if (channels != null && channels.size() > 0) {
                        String url = channels.get(0);
                        try {
                            URL tempUrl = new URL(url);
                            return "https://" + redirectHost + tempUrl.getPath();
                        } catch (Throwable e) {
                        }
                    }
                }
                return null;
            }
        };

        LogHandler.IResponseConfig responseConfig = new LogHandler.IResponseConfig() {
            @Override
            public boolean getRemoveSwitch() {
                return MonitorConfigure.getLogRemoveSwitch(appId);
            }

            @Override
            public int getStatusCode() {
                return statusCode;
            }

            @Override
            public long getStopInterval() {
                return getDelayTime();
            }

            @Override
            public boolean getMoreChannelSwitch() {
                return moreChannelFlag;
            }

            @Override
            public long getStopMoreChannelInterval() {
                return MonitorConfigure.getStopMoreChannelInterval(appId);
            }
        };

        logHandler = new LogHandler(context.getApplicationContext(), baseConfig, responseConfig) {
            @Override
            protected boolean doSend(String logType, byte[] data) {
                // With no sender registered, the batch fails without touching any backoff state.
                if (MonitorLogSender.getISendLog(appId) != null) {
                    NetResponse netResponse = MonitorLogSender.getISendLog(appId).sendLog(logType, data);
                    // Clears the redirect before reading the reply; only a reply carrying a
                    // redirect sets it again, so a redirect lasts until the next send.
                    changeHost(null);
                    statusCode = netResponse != null ? netResponse.stateCode : 0;
                    // A positive status means the server answered, so no channel switch is
                    // requested. Statuses 500 to 600 start a long backoff; other codes, and 200
                    // with no body, fall through to false with backoff unchanged.
                    if (netResponse != null && netResponse.stateCode > 0) {
                        //不需要换通道
                        moreChannelFlag = false;
                        if (netResponse.stateCode == 200 && null != netResponse.responseMsg) {
                            if ("success".equals(netResponse.responseMsg.opt("message"))) {
                                //发送成功把退避状态都重置，不用再执行退避策略
                                restore();
                                String redirect = netResponse.responseMsg.optString("redirect");
                                long delay = netResponse.responseMsg.optLong("delay");
                                if (!TextUtils.isEmpty(redirect)) {
                                    changeHost(redirect);
                                }
                                if (delay > 0) {
                                    // The reply's delay is in seconds; delayReport turns it into
                                    // milliseconds.
                                    delayReport(delay);
                                }
                                return true;
                            }else {
                                // For "drop data", collection stops after a long backoff; any
                                // other message resumes collection. For "drop all data",
                                // isDropData is false, so collection is first resumed and then
                                // stopped again by dropAllData, which also deletes stored logs.
                                boolean isDropData = "drop data".equals(netResponse.responseMsg.opt("message"));
                                boolean isDropAllData = "drop all data".equals(netResponse.responseMsg.opt("message"));
                                String redirect = netResponse.responseMsg.optString("redirect");
                                long delay = netResponse.responseMsg.optLong("delay");
                                if (!TextUtils.isEmpty(redirect)) {
                                    changeHost(redirect);
                                }
                                if (delay > 0) {
                                    delayReport(delay);
                                }
                                if (isDropData) {
                                    dropData();
                                } else {
                                    recoveryFromDropData();
                                }
                                if (isDropAllData) {
                                    dropAllData();
                                }
                                return false;
                            }
                        } else if (500 <= netResponse.stateCode && netResponse.stateCode <= 600) {
                            //服务端错误采用传统退避策略
                            longBackOff();
                            return false;
                        }
                    } else {
                        shortBackOff();
                        // A null response or a status of zero or below counts as a transport
                        // failure: short backoff plus a request to try another channel.
                        moreChannelFlag = true;
                    }

                }
                return false;
            }
        };
    }


    /**
     * 传统退避
     */
    private void longBackOff() {
        if (!isCollect){
            return;
        }
        // Waits 5, 15, then 30 minutes, and stays at 30 from the third failure on while the count
        // keeps rising.
        if (longBackOffCount == 0) {
            collectDelay = 5 * 60 * 1000;
            longBackOffCount++;
        } else if (longBackOffCount == 1) {
            collectDelay = 15 * 60 * 1000;
            longBackOffCount++;
        } else if (longBackOffCount == 2) {
            collectDelay = 30 * 60 * 1000;
            longBackOffCount++;
        } else {
            collectDelay = 30 * 60 * 1000;
            longBackOffCount++;
        }
        // Short and long backoff share this setter, so the last call wins there, while
        // getDelayTime takes the larger field.
        SDKMonitorUtils.getInstance(appId).setCollectDelay(collectDelay);
    }

    /**
     * 短退避
     */
    private void shortBackOff() {
        if (!isCollect){
            return;
        }
        // Waits 30 seconds, 1, 2, 4 minutes, then 5 minutes from the fifth failure on.
        if (shortBackOffCount == 0) {
            shortBackOffDelay = 30 * 1000;
            shortBackOffCount++;
        } else if (shortBackOffCount == 1) {
            shortBackOffDelay = 60 * 1000;
            shortBackOffCount++;
        } else if (shortBackOffCount == 2) {
            shortBackOffDelay = 2 * 60 * 1000;
            shortBackOffCount++;
        } else if (shortBackOffCount == 3) {
            shortBackOffDelay = 4 * 60 * 1000;
            shortBackOffCount++;
        } else {
            shortBackOffDelay = 5 * 60 * 1000;
            shortBackOffCount++;
        }
        SDKMonitorUtils.getInstance(appId).setCollectDelay(shortBackOffDelay);
    }

    /**
     * 发送成功重置状态
     */
    private void restore() {
        if (!isCollect){
            return;
        }
        // Clears the utility's delay and stop flag before zeroing local counters, so the next
        // failure starts each table at its first step.
        SDKMonitorUtils.getInstance(appId).restoreCollectDelay();
        SDKMonitorUtils.getInstance(appId).setStopCollect(false);
        longBackOffCount = 0;
        collectDelay = 0;
        shortBackOffCount = 0;
        shortBackOffDelay = 0;
        delayReportTime = 0;
    }

    /**
     * The long backoff runs before collection stops, so the stop interval reflects it.
     */
    private void dropData() {
        if (!isCollect){
            return;
        }
        longBackOff();
        SDKMonitorUtils.getInstance(appId).setStopCollect(true);
    }

    private void recoveryFromDropData() {
        if (!isCollect){
            return;
        }
        SDKMonitorUtils.getInstance(appId).setStopCollect(false);
    }

    /**
     * Besides stopping collection, removes logs already stored through SDKMonitorUtils.
     */
    private void dropAllData() {
        if (!isCollect){
            return;
        }
        longBackOff();
        SDKMonitorUtils.getInstance(appId).setStopCollect(true);
        SDKMonitorUtils.getInstance(appId).deleteAllLogs();
        SDKMonitorUtils.getInstance(appId).dropAllData();
    }

    private void changeHost(String host){
        if (!isCollect){
            return;
        }
        redirectHost = host;
    }

    private void delayReport(long delay){
        if (!isCollect){
            return;
        }
        // Converts seconds to milliseconds; a delay of 60 becomes 60000.
        delayReportTime = delay * 1000;
        SDKMonitorUtils.getInstance(appId).setCollectDelay(delayReportTime);
    }

    private long getDelayTime(){
        if (!isCollect){
            return 0;
        }
        // Takes the largest pending delay; with collectDelay 300000, shortBackOffDelay 30000 and
        // delayReportTime 60000 the result is 300000.
        long delayTime = collectDelay > shortBackOffDelay ? collectDelay : shortBackOffDelay;
        return delayTime > delayReportTime ? delayTime : delayReportTime;
    }


    @Override
    public boolean logStopCollectSwitch() {
        // Always reports that collection is not switched off.
        return false;
    }

    @Override
    public boolean send(String data) {
        // Only queues the string; the actual upload happens later in doSend, and the return value
        // is whatever enqueue reports.
        return logHandler.enqueue(data);
    }

    /**
     * Passed straight to the LogHandler, which keeps the channel choice.
     */
    public void setLastSuccessChannel(String channel) {
        logHandler.setLastSuccessChannel(channel);
    }

}
