// Stand-in for the Lancet AOP library (me.ele.lancet): inside a woven hook these calls stand for the
// original method. Nothing is woven here, so a hook body never runs and these are never reached.
package me.ele.lancet.base;

public final class Origin {
    private Origin() {
    }

    public static Object call() {
        throw new UnsupportedOperationException("Lancet weaving is not part of this build");
    }

    public static void callVoid() {
        throw new UnsupportedOperationException("Lancet weaving is not part of this build");
    }
}
