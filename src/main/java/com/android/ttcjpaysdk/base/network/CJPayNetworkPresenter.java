/*
 * Tracks requests so a caller can cancel them all at once; cancelRequest cancels each non-null
 * entry and then empties the list.
 */
package com.android.ttcjpaysdk.base.network;

import java.util.ArrayList;

public class CJPayNetworkPresenter {
    private static final int maxCount = 30;
    protected ArrayList<ICJPayRequest> requests = new ArrayList<ICJPayRequest>();

    public void addRequest(ICJPayRequest request) {
        if (requests == null) {
            return;
        }

        // The check is strictly greater than 30, so with 31 held the next add cancels and drops
        // the oldest first, and the list stays at 31.
        if (requests.size() > maxCount) {
            requests.get(0).cancel();
            requests.remove(0);
        }

        requests.add(request);
    }

    public void cancelRequest() {
        if (requests == null) {
            return;
        }
        for (ICJPayRequest request : requests) {
            if (request != null)
                request.cancel();
        }

        requests.clear();
    }
}
