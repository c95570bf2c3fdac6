// Stand-in for the outside message bus's type matching (com.ss.android.messagebus.matchpolicy.MatchPolicy).
package com.ss.android.messagebus.matchpolicy;

import com.ss.android.messagebus.MessageType;

import java.util.List;

public interface MatchPolicy {
    List<MessageType> findMatchMessageTypes(MessageType type, Object message);
}
