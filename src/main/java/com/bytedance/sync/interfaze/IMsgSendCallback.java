/*
 * Marker interface for send callbacks; it declares no methods.
 */
package com.bytedance.sync.interfaze;

public interface IMsgSendCallback {

}
