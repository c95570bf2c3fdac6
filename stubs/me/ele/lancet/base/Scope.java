// Stand-in for the Lancet AOP library (me.ele.lancet): its annotations only mark methods that its
// build step would weave; no weaving runs here.
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, ALL_SELF, LEAF, UNKNOWN
}
