// Stand-in for the Flutter container SDK's protocol callback: a protocol's reply as a map.
package com.valneren.flutter.commonprotocol;

import java.util.Map;

public interface ExecutionResult {
    void onResult(Map resultMap);
}
