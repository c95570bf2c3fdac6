// Stand-in for the device probe's handler registry (outside code, not in the tree): the base class
// of the probe's handlers, which are called with a task index, a timer, a key and parameters.
package app.device.probe;

public final class HandlerRegistry {
    private HandlerRegistry() {
    }

    public abstract static class DispatchHandler {
        /** Runs the task; a handler that does not override it does nothing. */
        public Object invoke(int taskIndex, long timer, String key, Object params) throws Throwable {
            return write(taskIndex, timer, key, params);
        }

        /** Runs the task with its parameter index; by default the same as invoke. */
        public Object invokeFull(int taskIndex, int paramIndex, long timer, String key, Object params) throws Throwable {
            return invoke(taskIndex, timer, key, params);
        }

        /** Writes a value; a handler that does not override it does nothing. */
        public Object write(int code, long extra, String key, Object value) throws Throwable {
            return null;
        }
    }
}
