// Stand-in for the outside message bus's default matching (com.ss.android.messagebus.matchpolicy.DefaultMatchPolicy):
// a message reaches subscribers of its class, its superclasses and its interfaces, under the same tag.
package com.ss.android.messagebus.matchpolicy;

import com.ss.android.messagebus.MessageType;

import java.util.ArrayList;
import java.util.List;

public class DefaultMatchPolicy implements MatchPolicy {
    @Override
    public List<MessageType> findMatchMessageTypes(MessageType type, Object message) {
        List<MessageType> result = new ArrayList<>();
        Class<?> cls = message != null ? message.getClass() : null;
        while (cls != null) {
            add(result, cls, type.tag);
            for (Class<?> itf : cls.getInterfaces()) {
                add(result, itf, type.tag);
            }
            cls = cls.getSuperclass();
        }
        return result;
    }

    private void add(List<MessageType> result, Class<?> cls, String tag) {
        MessageType mt = new MessageType(cls, tag);
        if (!result.contains(mt)) {
            result.add(mt);
        }
    }
}
