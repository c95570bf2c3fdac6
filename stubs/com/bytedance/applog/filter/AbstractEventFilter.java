// Stand-in for the outside analytics library's event filter (com.bytedance.applog.filter.AbstractEventFilter):
// the events named in a blacklist are dropped.
package com.bytedance.applog.filter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractEventFilter {
    /** True when the event must not be kept. */
    public abstract boolean isFiltered(String event);

    /** A filter dropping the listed events, or null when the list names none. */
    public static AbstractEventFilter parseFilterFromClient(List<String> eventBlacklist, boolean resetON) {
        if (eventBlacklist == null || eventBlacklist.isEmpty()) {
            return null;
        }
        final Set<String> blocked = new HashSet<>(eventBlacklist);
        return new AbstractEventFilter() {
            @Override
            public boolean isFiltered(String event) {
                return blocked.contains(event);
            }
        };
    }
}
