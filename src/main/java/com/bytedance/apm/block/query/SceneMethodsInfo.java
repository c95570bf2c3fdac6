/*
 * Holds a query result: the rebuilt method stack and the slowest-node key in evilMethodId. The
 * constructor leaves id, scene and index at 0 or null.
 */
package com.bytedance.apm.block.query;

import com.bytedance.apm.block.trace.MethodItem;

import java.util.List;

public class SceneMethodsInfo {
    public long id;
    public String scene;
    public String evilMethodId;
    public List<MethodItem> stack;
    public long index;

    public SceneMethodsInfo(List<MethodItem> stack, String nodeKey) {
        this.stack = stack;
        this.evilMethodId = nodeKey;
    }

    /**
     * Appends each item's pretty string plus a comma, so two items give "[a,b,]"; a null or empty
     * list gives "null".
     */
    private String formatStack(List<MethodItem> items) {
        if (items == null || items.isEmpty()) return "null";

        StringBuilder sb = new StringBuilder("[");
        for (MethodItem item : items) {
            sb.append(item.toPrettyString());
            sb.append(",");
        }
        sb.append("]");

        return sb.toString();
    }

    @Override
    public String toString() {
        // Prints the stack through the list's own toString, not formatStack.
        return "SceneMethodsInfo{" +
                "id=" + id +
                ", scene='" + scene + '\'' +
                ", evilMethodId='" + evilMethodId + '\'' +
                ", stack=" + stack +
                '}';
    }
}
