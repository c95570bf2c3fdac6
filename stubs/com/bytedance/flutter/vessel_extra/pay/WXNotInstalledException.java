// Stand-in for the Flutter container SDK's (Vessel extra) failure when WeChat is not installed.
package com.bytedance.flutter.vessel_extra.pay;

public class WXNotInstalledException extends Exception {
}
