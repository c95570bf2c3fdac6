/*
 * Mutable holder for a result string and an integer code. They stay "" and -1 until their setters
 * run.
 */
package com.ss.android.common;

public class NetworkResponseInfo {
    public String mResult = "";
    public int mResultCode = -1;

    public String getResult() {
        return mResult;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResult(String data) {
        mResult = data;
    }

    public void setResultCode(int code) {
        mResultCode = code;
    }
}
