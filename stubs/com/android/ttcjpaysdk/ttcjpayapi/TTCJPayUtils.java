// Stand-in for the pay SDK (com.android.ttcjpaysdk.ttcjpayapi): takes the set-up and parameters of
// a payment and runs it. The payment service is outside and not reachable here, so execute()
// reports to the observer that the payment could not be made, unless a test's own call to
// answerPaidInTest(true) has asked for a paid answer.
// (execute() is where the real SDK opens its cashier, CJPayCounterActivity, whose WeChat and
// Alipay rows run CJWXPayExecute / CJAliPayExecute; that cashier is not in the tree.)
package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TTCJPayUtils {
    private static volatile TTCJPayUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private int serverType = 1;
    private String aid;
    private String did;
    private String titleStr;
    private TTCJPayMonitor monitor;
    private TTCJPayObserver observer;
    private Map<String, String> riskInfoParams = new HashMap<>();
    private Map<String, String> requestParams;
    private Map<String, String> loginToken = new HashMap<>();
    private boolean initialized;
    private static volatile boolean paidInTest;

    /** For tests only: whether execute() answers paid instead of unavailable. */
    public static void answerPaidInTest(boolean paid) {
        paidInTest = paid;
    }

    /** Whether a test's own call has asked for paid answers (the SDK's Alipay bridge reads it too). */
    public static boolean isAnsweringPaidInTest() {
        return paidInTest;
    }

    public static TTCJPayUtils getSingleInstance() {
        if (instance == null) {
            synchronized (TTCJPayUtils.class) {
                if (instance == null) {
                    instance = new TTCJPayUtils();
                }
            }
        }
        return instance;
    }

    public static TTCJPayUtils getInstance() {
        return getSingleInstance();
    }

    public TTCJPayUtils setServerType(int serverType) {
        this.serverType = serverType;
        return this;
    }

    public TTCJPayUtils setContext(Context context) {
        this.context = context;
        return this;
    }

    public TTCJPayUtils setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public TTCJPayUtils setDid(String did) {
        this.did = did;
        return this;
    }

    public TTCJPayUtils setMonitor(TTCJPayMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    public TTCJPayUtils setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        return this;
    }

    public TTCJPayUtils setRiskInfoParams(Map<String, String> params) {
        this.riskInfoParams = params == null ? new HashMap<String, String>() : params;
        return this;
    }

    public TTCJPayUtils setTitleStr(String title) {
        this.titleStr = title;
        return this;
    }

    public TTCJPayUtils setRequestParams(Map<String, String> params) {
        this.requestParams = params;
        return this;
    }

    public TTCJPayUtils setLoginToken(Map<String, String> token) {
        this.loginToken = token == null ? new HashMap<String, String>() : token;
        return this;
    }

    /** The host's observer of the payment now running, which the SDK's events go to. */
    public TTCJPayObserver getObserver() {
        return observer;
    }

    /** The host's monitor, which the SDK's monitor events go to. */
    public TTCJPayMonitor getMonitor() {
        return monitor;
    }

    public void init() {
        initialized = true;
    }

    /** Starts the payment given by the request params; the outcome goes to the observer. */
    public void execute() {
        final TTCJPayObserver current = observer;
        if (current == null) {
            return;
        }
        final Map<String, String> info = new HashMap<>();
        final boolean paid = paidInTest && requestParams != null;
        if (!paid) {
            info.put("reason", requestParams == null ? "no request params" : "pay service unavailable");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.onPayCallback(new TTCJPayResult(paid ? TTCJPayResult.CODE_SUCCESS : TTCJPayResult.CODE_SERVICE_UNAVAILABLE, info));
            }
        });
    }

    /** Drops the payment's observer and parameters. */
    public void releaseAll() {
        observer = null;
        requestParams = null;
        context = null;
    }
}
