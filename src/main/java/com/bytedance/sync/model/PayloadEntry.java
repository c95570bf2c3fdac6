/*
 * Carries one batch of protocol messages plus the flags that choose and limit its transport.
 */
package com.bytedance.sync.model;

import com.bytedance.sync.protocal.BsyncProtocol;

import java.util.List;

/**
 * 发送消息的封装类型。
 */
public class PayloadEntry {

    /**
     * 如果网络发送失败，是否可以fallback再发一次
     */
    public boolean canFallback;

    /**
     * need sent by https
     */
    public boolean forceHttps;

    public List<BsyncProtocol> msg;

}
