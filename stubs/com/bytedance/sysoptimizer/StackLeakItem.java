// Stand-in for the system-crash optimizer SDK's leak record (com.bytedance.sysoptimizer.StackLeakItem):
// one leaked thread stack. No checker runs here, so none is made.
package com.bytedance.sysoptimizer;

public class StackLeakItem {
}
