// Stand-in for the safe-link SDK (com.bytedance.webx.seclink): the verdict on one URL.
package com.bytedance.webx.seclink.request;

public class CheckUrlResponse {
    private boolean needShowPage;
    private int risk;

    public boolean isNeedShowPage() {
        return needShowPage;
    }

    public void setNeedShowPage(boolean needShowPage) {
        this.needShowPage = needShowPage;
    }

    public int getRisk() {
        return risk;
    }

    public void setRisk(int risk) {
        this.risk = risk;
    }

    @Override
    public String toString() {
        return "CheckUrlResponse{needShowPage=" + needShowPage + ", risk=" + risk + "}";
    }
}
