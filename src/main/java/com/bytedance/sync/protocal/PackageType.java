package com.bytedance.sync.protocal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Wire enum: how a data message packs its sync logs; Normal and Merged carry continuous logs. fromValue returns null for any other number.
 */
public enum PackageType implements WireEnum {
  Normal(0),

  Merged(1);

  public static final ProtoAdapter<PackageType> ADAPTER = new ProtoAdapter_PackageType();

  private final int value;

  PackageType(int value) {
    this.value = value;
  }

  public static PackageType fromValue(int value) {
    switch (value) {
      case 0: return Normal;
      case 1: return Merged;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_PackageType extends EnumAdapter<PackageType> {
    ProtoAdapter_PackageType() {
      super(PackageType.class);
    }

    @Override
    protected PackageType fromValue(int value) {
      return PackageType.fromValue(value);
    }
  }
}
