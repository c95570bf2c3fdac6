/*
 * Outbound contract that sends protocol messages with an urgency flag or single payload entries,
 * and reports whether payloads are still pending.
 */
package com.bytedance.sync.interfaze;

import com.bytedance.sync.model.PayloadEntry;
import com.bytedance.sync.protocal.BsyncProtocol;

public interface IMsgSender {

    void send(BsyncProtocol protocol, boolean urgency);

    void send(PayloadEntry entry);

    boolean isPendingPayloadToSend();

}
