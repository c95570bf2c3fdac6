/*
 * Claims any message whose header flag is None and does nothing else, so the dispatcher does not
 * log it as unhandled.
 */
package com.bytedance.sync.processor;

import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.protocal.Flag;

public class NoneMessageProcessor implements IMsgProcessor {
    @Override
    public boolean process(BsyncProtocol message) {
        if (message.header == null) {
            return false;
        }

        return message.header.flag == Flag.None;
    }
}
