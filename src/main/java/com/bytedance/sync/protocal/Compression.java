/*
 * Two constants, Uncompress as 0 and GZip as 1, with getValue giving the number sent on the wire.
 * fromValue maps a received number back to a constant and returns null outside 0 and 1; the nested
 * adapter lets Wire decode through it.
 */
package com.bytedance.sync.protocal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 消息压缩类型
 */
public enum Compression implements WireEnum {
  Uncompress(0),

  GZip(1);

  public static final ProtoAdapter<Compression> ADAPTER = new ProtoAdapter_Compression();

  private final int value;

  Compression(int value) {
    this.value = value;
  }

  public static Compression fromValue(int value) {
    switch (value) {
      case 0: return Uncompress;
      case 1: return GZip;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_Compression extends EnumAdapter<Compression> {
    ProtoAdapter_Compression() {
      super(Compression.class);
    }

    @Override
    protected Compression fromValue(int value) {
      return Compression.fromValue(value);
    }
  }
}
