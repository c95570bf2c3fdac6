// Stand-in for the fast QR code scanner's result (com.ss.android.lark.fastqrcode): the decoded text.
package com.ss.android.lark.fastqrcode.handler;

public class ScanResult {
    private final String text;

    public ScanResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
