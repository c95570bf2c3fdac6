// Stand-in for the outside analytics library's self-monitor keys (com.bytedance.applog.monitor.Monitor):
// what the library counts (an event kind) and in which state (taken, blocked), each state counted
// for today and for the days before; a Record is one count with its total duration and date.
package com.bytedance.applog.monitor;

public final class Monitor {
    public static final int KEY_COUNT = Key.values().length;

    private Monitor() {
    }

    public enum Key {
        event, event_v3, log_data, monitor_default
    }

    public enum State {
        init, f_block, old_init, old_f_block, monitor_default;

        public static State getStateById(int id) {
            State[] states = values();
            return id >= 0 && id < states.length ? states[id] : null;
        }

        /** The today form of a counted state, null for one that is not counted by day. */
        public static State getTodayState(State state) {
            if (state == init || state == old_init) {
                return init;
            }
            if (state == f_block || state == old_f_block) {
                return f_block;
            }
            return null;
        }

        /** The earlier-days form of a counted state, null for one that is not counted by day. */
        public static State getOldState(State state) {
            if (state == init || state == old_init) {
                return old_init;
            }
            if (state == f_block || state == old_f_block) {
                return old_f_block;
            }
            return null;
        }
    }

    public static class Record {
        public int total;
        public long duration;
        public long date;

        public Record() {
            this(System.currentTimeMillis());
        }

        public Record(long date) {
            this.date = date;
        }
    }
}
