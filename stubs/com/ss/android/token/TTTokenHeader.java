// Stand-in for the sign-in token SDK (com.ss.android.token; vendor SDK not available): one HTTP
// header, name and value, as handed to TTTokenManager.
package com.ss.android.token;

public final class TTTokenHeader {
    public final String name;
    public final String value;

    public TTTokenHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
