/*
 * Wire enum of app events, each constant carrying the number sent on the wire. getValue gives that
 * number, and fromValue maps 0 through 4 back to constants, returning null for any other number.
 * The nested adapter routes Wire's decoding through fromValue.
 */
package com.bytedance.sync.protocal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AppEventType implements WireEnum {
  Startup(0),

  Login(1),

  Logout(2),

  /**
   * 应用无感切入
   */
  Switch2Foreground(3),

  SyncHeartbeat(4);

  public static final ProtoAdapter<AppEventType> ADAPTER = new ProtoAdapter_AppEventType();

  private final int value;

  AppEventType(int value) {
    this.value = value;
  }

  public static AppEventType fromValue(int value) {
    switch (value) {
      case 0: return Startup;
      case 1: return Login;
      case 2: return Logout;
      case 3: return Switch2Foreground;
      case 4: return SyncHeartbeat;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_AppEventType extends EnumAdapter<AppEventType> {
    ProtoAdapter_AppEventType() {
      super(AppEventType.class);
    }

    @Override
    protected AppEventType fromValue(int value) {
      return AppEventType.fromValue(value);
    }
  }
}
