/*
 * Answers a Notify message by sending back a copy whose header flag is changed to Pull. Messages
 * with any other flag are declined.
 */
package com.bytedance.sync.processor;

import com.bytedance.sync.protocal.BsyncHeader;
import com.bytedance.sync.protocal.BsyncProtocol;
import com.bytedance.sync.protocal.Flag;
import com.bytedance.sync.protocal.IMsgBuilder;

public final class NotifyMsgProcessor implements IMsgProcessor {

    private final IMsgBuilder mMsgSender;

    public NotifyMsgProcessor(IMsgBuilder msgSender) {
        this.mMsgSender = msgSender;
    }

    @Override
    public boolean process(BsyncProtocol message) {
        if (message.header.flag != Flag.Notify) {
            return false;
        }

        // newBuilder copies the message. The outgoing message differs only in the header flag.
        BsyncProtocol.Builder builder = message.newBuilder();
        BsyncHeader.Builder headerBuilder = message.header.newBuilder();
        headerBuilder.flag = Flag.Pull;
        builder.header = headerBuilder.build();


        mMsgSender.send(builder.build());
        return true;
    }
}
