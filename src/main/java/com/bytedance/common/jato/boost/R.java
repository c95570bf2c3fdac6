package com.bytedance.common.jato.boost;

public final class R {

    private R() {
    }
}
