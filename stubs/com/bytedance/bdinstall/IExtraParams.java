// Stand-in for the outside device-registration library's extra common parameters
// (com.bytedance.bdinstall.IExtraParams): the app's own parameters added to each request.
package com.bytedance.bdinstall;

import java.util.Map;

public interface IExtraParams {
    Map<String, String> getExtraParams(Level level);
}
