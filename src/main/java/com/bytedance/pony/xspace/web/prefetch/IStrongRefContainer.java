/*
 * Contract for keeping objects strongly reachable until they are explicitly removed.
 */
package com.bytedance.pony.xspace.web.prefetch;

public interface IStrongRefContainer {
    <T> T putToStrongRefContainer(T o);

    <T> void removeFromStrongRefContainer(T o);
}
