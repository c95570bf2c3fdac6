/*
 * Message flags for the protocol header, each a distinct bit from 1 up to 1 << 6, with None as 0.
 * The processors test a header's flag for equality, such as Data for sync logs and ACK for upload
 * acks.
 */
package com.bytedance.sync.protocal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Flag implements WireEnum {
  None(0),

  ACK(1),

  Data(1 << 1),

  Event(1 << 2),

  Notify(1 << 3),

  Pull(1 << 4),

  Calibration(1 << 5),

  Poll(1 << 6);

  public static final ProtoAdapter<Flag> ADAPTER = new ProtoAdapter_Flag();

  private final int value;

  Flag(int value) {
    this.value = value;
  }

  /**
   * Only exact single values map to a constant; a combined mask such as 3 (ACK plus Data) returns
   * null.
   */
  public static Flag fromValue(int value) {
    switch (value) {
      case 0: return None;
      case 1: return ACK;
      case 2: return Data;
      case 4: return Event;
      case 8: return Notify;
      case 16: return Pull;
      case 32: return Calibration;
      case 64: return Poll;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_Flag extends EnumAdapter<Flag> {
    ProtoAdapter_Flag() {
      super(Flag.class);
    }

    @Override
    protected Flag fromValue(int value) {
      return Flag.fromValue(value);
    }
  }
}
