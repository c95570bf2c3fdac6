/*
 * Holds a single memory ratio constant, 0.8, for memory code.
 */
package com.bytedance.apm6.memory;

public final class MemoryConst {
    public final static double MEMORY_JAVA_RATE = 0.8;
}
