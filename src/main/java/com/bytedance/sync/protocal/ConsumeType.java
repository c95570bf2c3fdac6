/*
 * Wire enum with OneByOne as 0 and Increment as 1, each exposing its wire number through getValue.
 * fromValue returns null for any number other than 0 or 1, and the nested adapter routes Wire's
 * decoding through it.
 */
package com.bytedance.sync.protocal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ConsumeType implements WireEnum {
  OneByOne(0),

  Increment(1);

  public static final ProtoAdapter<ConsumeType> ADAPTER = new ProtoAdapter_ConsumeType();

  private final int value;

  ConsumeType(int value) {
    this.value = value;
  }

  public static ConsumeType fromValue(int value) {
    switch (value) {
      case 0: return OneByOne;
      case 1: return Increment;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ConsumeType extends EnumAdapter<ConsumeType> {
    ProtoAdapter_ConsumeType() {
      super(ConsumeType.class);
    }

    @Override
    protected ConsumeType fromValue(int value) {
      return ConsumeType.fromValue(value);
    }
  }
}
