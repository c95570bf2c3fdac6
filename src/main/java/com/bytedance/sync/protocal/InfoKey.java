/*
 * Wire enum of five keys numbered 0 to 4, from Business to ResponseMsg, each exposing its wire
 * number through getValue. fromValue maps those numbers back and returns null for any other, and
 * the nested adapter routes Wire's decoding through it.
 */
package com.bytedance.sync.protocal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InfoKey implements WireEnum {
  Business(0),

  AppEvent(1),

  Params(2),

  ResponseCode(3),

  ResponseMsg(4);

  public static final ProtoAdapter<InfoKey> ADAPTER = new ProtoAdapter_InfoKey();

  private final int value;

  InfoKey(int value) {
    this.value = value;
  }

  public static InfoKey fromValue(int value) {
    switch (value) {
      case 0: return Business;
      case 1: return AppEvent;
      case 2: return Params;
      case 3: return ResponseCode;
      case 4: return ResponseMsg;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_InfoKey extends EnumAdapter<InfoKey> {
    ProtoAdapter_InfoKey() {
      super(InfoKey.class);
    }

    @Override
    protected InfoKey fromValue(int value) {
      return InfoKey.fromValue(value);
    }
  }
}
