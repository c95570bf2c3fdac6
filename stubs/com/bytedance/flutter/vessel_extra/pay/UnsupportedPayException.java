// Stand-in for the Flutter container SDK's (Vessel extra) failure for a payment type it does not know.
package com.bytedance.flutter.vessel_extra.pay;

public class UnsupportedPayException extends Exception {
}
