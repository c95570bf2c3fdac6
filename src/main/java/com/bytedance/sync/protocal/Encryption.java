/*
 * Two constants, Plaintext as 0 and RSA as 1, each exposing its wire number through getValue.
 * fromValue maps a received number back to a constant, returning null for anything else, and the
 * nested adapter routes Wire's decoding through it.
 */
package com.bytedance.sync.protocal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 消息加密类型
 */
public enum Encryption implements WireEnum {
  Plaintext(0),

  RSA(1);

  public static final ProtoAdapter<Encryption> ADAPTER = new ProtoAdapter_Encryption();

  private final int value;

  Encryption(int value) {
    this.value = value;
  }

  public static Encryption fromValue(int value) {
    switch (value) {
      case 0: return Plaintext;
      case 1: return RSA;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_Encryption extends EnumAdapter<Encryption> {
    ProtoAdapter_Encryption() {
      super(Encryption.class);
    }

    @Override
    protected Encryption fromValue(int value) {
      return Encryption.fromValue(value);
    }
  }
}
