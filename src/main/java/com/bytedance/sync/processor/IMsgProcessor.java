package com.bytedance.sync.processor;

import com.bytedance.sync.protocal.BsyncProtocol;

/**
 * Handles one received protocol message; true when it took the message.
 */
public interface IMsgProcessor {
    boolean process(BsyncProtocol message);
}
