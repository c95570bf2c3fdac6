/*
 * Contract for holding items by strong reference until they are removed.
 */
package com.bytedance.edu.pony.prefetch;

public interface IStrongRefContainer {
    <T> T putToStrongRefContainer(T item);

    <T> void removeFromStrongRefContainer(T item);
}
