// Stand-in for the account SDK (com.bytedance.sdk.account): an account event; type 2 means the
// session expired and the user was signed out.
package com.bytedance.sdk.account.api;

public class BDAccountEvent {
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_LOGOUT = 1;
    public static final int TYPE_SESSION_EXPIRE = 2;

    public int type;

    public BDAccountEvent(int type) {
        this.type = type;
    }
}
