// Stand-in for the outside device-registration library's parameter filter
// (com.bytedance.bdinstall.intf.IParamFilter); the app sets none.
package com.bytedance.bdinstall.intf;

public interface IParamFilter {
}
