/*
 * Immutable protobuf header message with ten optional fields: two int64s, two strings, five enums
 * and an int32-to-bytes map. The Builder starts with an empty mutable map, and build() hands it to
 * the constructor, which stores an immutable copy. Encoding writes each non-null field with its
 * tag, then every map entry, then the unknown bytes. Decoding rebuilds through the Builder and
 * keeps enum numbers it cannot map as unknown varint fields instead of failing.
 */
package com.bytedance.sync.protocal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * Wire message: the header of a protocol message (sync id, owner, bucket, flag, time, package type, encryption, compression and extra infos by InfoKey). Field tags follow the declaration order below.
 */
public final class BsyncHeader extends Message<BsyncHeader, BsyncHeader.Builder> {
  public static final ProtoAdapter<BsyncHeader> ADAPTER = new ProtoAdapter_BsyncHeader();

  private static final long serialVersionUID = 0L;

  /**
   * Like DEFAULT_TS, not applied by this class: absent fields stay null.
   */
  public static final Long DEFAULT_SYNC_ID = 0L;
  public static final Long DEFAULT_TS = 0L;
  /**
   * Encodes infos as a protobuf map, meaning repeated entries of an int32 key and a bytes value
   * under one tag.
   */
  private static final ProtoAdapter<Map<Integer, ByteString>> INFOS_ADAPTER = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, ProtoAdapter.BYTES);

  public final Long sync_id;

  public final String did;

  public final String uid;

  public final Bucket bucket;

  public final Flag flag;

  public final Long ts;

  /**
   * The trailing underscore is needed because package is a Java keyword; this is field 7.
   */
  public final PackageType package_;

  public final Encryption encryption;

  public final Compression compression;

  /**
   * Holds an immutable copy, so calling put on it throws.
   */
  public final Map<Integer, ByteString> infos;

  /**
   * Starts with no unknown fields; decode goes through the longer constructor with what the reader
   * found.
   */
  public BsyncHeader(Long sync_id, String did, String uid, Bucket bucket, Flag flag, Long ts, PackageType package_, Encryption encryption, Compression compression, Map<Integer, ByteString> infos) {
    this(sync_id, did, uid, bucket, flag, ts, package_, encryption, compression, infos, ByteString.EMPTY);
  }

  public BsyncHeader(Long sync_id, String did, String uid, Bucket bucket, Flag flag, Long ts, PackageType package_, Encryption encryption, Compression compression, Map<Integer, ByteString> infos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sync_id = sync_id;
    this.did = did;
    this.uid = uid;
    this.bucket = bucket;
    this.flag = flag;
    this.ts = ts;
    this.package_ = package_;
    this.encryption = encryption;
    this.compression = compression;
    // Copying here means later changes to the Builder's map do not reach this message.
    this.infos = Internal.immutableCopyOf("infos", infos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sync_id = sync_id;
    builder.did = did;
    builder.uid = uid;
    builder.bucket = bucket;
    builder.flag = flag;
    builder.ts = ts;
    builder.package_ = package_;
    builder.encryption = encryption;
    builder.compression = compression;
    // The Builder gets a mutable copy, so editing it leaves this message unchanged.
    builder.infos = Internal.copyOf("infos", infos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BsyncHeader)) return false;
    BsyncHeader o = (BsyncHeader) other;
    // Unlike the other fields, infos is compared and hashed with no null check, since the
    // constructor always sets it to a copy.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sync_id, o.sync_id)
        && Internal.equals(did, o.did)
        && Internal.equals(uid, o.uid)
        && Internal.equals(bucket, o.bucket)
        && Internal.equals(flag, o.flag)
        && Internal.equals(ts, o.ts)
        && Internal.equals(package_, o.package_)
        && Internal.equals(encryption, o.encryption)
        && Internal.equals(compression, o.compression)
        && infos.equals(o.infos);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not computed yet; each step multiplies the
    // running value by 37, so field order changes the result.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (sync_id != null ? sync_id.hashCode() : 0);
      result = result * 37 + (did != null ? did.hashCode() : 0);
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (bucket != null ? bucket.hashCode() : 0);
      result = result * 37 + (flag != null ? flag.hashCode() : 0);
      result = result * 37 + (ts != null ? ts.hashCode() : 0);
      result = result * 37 + (package_ != null ? package_.hashCode() : 0);
      result = result * 37 + (encryption != null ? encryption.hashCode() : 0);
      result = result * 37 + (compression != null ? compression.hashCode() : 0);
      result = result * 37 + infos.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (sync_id != null) builder.append(", sync_id=").append(sync_id);
    if (did != null) builder.append(", did=").append(did);
    if (uid != null) builder.append(", uid=").append(uid);
    if (bucket != null) builder.append(", bucket=").append(bucket);
    if (flag != null) builder.append(", flag=").append(flag);
    if (ts != null) builder.append(", ts=").append(ts);
    if (package_ != null) builder.append(", package_=").append(package_);
    if (encryption != null) builder.append(", encryption=").append(encryption);
    if (compression != null) builder.append(", compression=").append(compression);
    // An empty map is left out of the text, just as a null field is.
    if (!infos.isEmpty()) builder.append(", infos=").append(infos);
    // For example, sync_id 3 and ts 9 give BsyncHeader{sync_id=3, ts=9}.
    return builder.replace(0, 2, "BsyncHeader{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BsyncHeader, Builder> {
    public Long sync_id;

    public String did;

    public String uid;

    public Bucket bucket;

    public Flag flag;

    public Long ts;

    public PackageType package_;

    public Encryption encryption;

    public Compression compression;

    public Map<Integer, ByteString> infos;

    public Builder() {
      // The map starts empty rather than null, so decode can putAll into it and build() has a map
      // even when infos(...) is never called.
      infos = Internal.newMutableMap();
    }

    public Builder sync_id(Long sync_id) {
      this.sync_id = sync_id;
      return this;
    }

    public Builder did(String did) {
      this.did = did;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder bucket(Bucket bucket) {
      this.bucket = bucket;
      return this;
    }

    public Builder flag(Flag flag) {
      this.flag = flag;
      return this;
    }

    public Builder ts(Long ts) {
      this.ts = ts;
      return this;
    }

    public Builder package_(PackageType package_) {
      this.package_ = package_;
      return this;
    }

    public Builder encryption(Encryption encryption) {
      this.encryption = encryption;
      return this;
    }

    public Builder compression(Compression compression) {
      this.compression = compression;
      return this;
    }

    public Builder infos(Map<Integer, ByteString> infos) {
      // Throws for a null map, key or value; the map is held as given, not copied, until the
      // message constructor copies it.
      Internal.checkElementsNotNull(infos);
      this.infos = infos;
      return this;
    }

    @Override
    public BsyncHeader build() {
      // The message takes its own copy of infos, so this Builder can keep being changed or reused
      // without affecting the built header.
      return new BsyncHeader(sync_id, did, uid, bucket, flag, ts, package_, encryption, compression, infos, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BsyncHeader extends ProtoAdapter<BsyncHeader> {
    ProtoAdapter_BsyncHeader() {
      super(FieldEncoding.LENGTH_DELIMITED, BsyncHeader.class);
    }

    @Override
    public int encodedSize(BsyncHeader value) {
      // Each optional field adds its tagged size only when set, while infos always goes through
      // the map adapter, which adds nothing for an empty map.
      return 0
          + (value.sync_id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.sync_id) : 0)
          + (value.did != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.did) : 0)
          + (value.uid != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.uid) : 0)
          + (value.bucket != null ? Bucket.ADAPTER.encodedSizeWithTag(4, value.bucket) : 0)
          + (value.flag != null ? Flag.ADAPTER.encodedSizeWithTag(5, value.flag) : 0)
          + (value.ts != null ? ProtoAdapter.INT64.encodedSizeWithTag(6, value.ts) : 0)
          + (value.package_ != null ? PackageType.ADAPTER.encodedSizeWithTag(7, value.package_) : 0)
          + (value.encryption != null ? Encryption.ADAPTER.encodedSizeWithTag(8, value.encryption) : 0)
          + (value.compression != null ? Compression.ADAPTER.encodedSizeWithTag(9, value.compression) : 0)
          + INFOS_ADAPTER.encodedSizeWithTag(10, value.infos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BsyncHeader value) throws IOException {
      if (value.sync_id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.sync_id);
      if (value.did != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.did);
      if (value.uid != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.uid);
      if (value.bucket != null) Bucket.ADAPTER.encodeWithTag(writer, 4, value.bucket);
      if (value.flag != null) Flag.ADAPTER.encodeWithTag(writer, 5, value.flag);
      if (value.ts != null) ProtoAdapter.INT64.encodeWithTag(writer, 6, value.ts);
      if (value.package_ != null) PackageType.ADAPTER.encodeWithTag(writer, 7, value.package_);
      if (value.encryption != null) Encryption.ADAPTER.encodeWithTag(writer, 8, value.encryption);
      if (value.compression != null) Compression.ADAPTER.encodeWithTag(writer, 9, value.compression);
      // One tag-10 entry is written per map pair, so an empty map writes nothing; the order of
      // writes matches encodedSize above.
      INFOS_ADAPTER.encodeWithTag(writer, 10, value.infos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BsyncHeader decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage limits the reader to this message's length, and the returned token must go
      // back to endMessage to restore the outer limit.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.sync_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.did(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.STRING.decode(reader)); break;
          // A number with no Bucket constant is stored as an unknown varint under tag 4, so bucket
          // stays null but the number is written back on re-encode.
          case 4: {
            try {
              builder.bucket(Bucket.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Flag, package type, encryption and compression below follow the same rule as bucket,
          // each under its own tag.
          case 5: {
            try {
              builder.flag(Flag.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.ts(ProtoAdapter.INT64.decode(reader)); break;
          case 7: {
            try {
              builder.package_(PackageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: {
            try {
              builder.encryption(Encryption.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 9: {
            try {
              builder.compression(Compression.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each decode yields the entries read at this point, and they are merged into the
          // Builder's map, so a later entry with the same key replaces an earlier one.
          case 10: builder.infos.putAll(INFOS_ADAPTER.decode(reader)); break;
          default: {
            // Tags outside 1 to 10 are read by their wire encoding and kept as unknown fields so
            // they are written back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public BsyncHeader redact(BsyncHeader value) {
      // Redaction here only removes the unknown fields; did, uid and every other field are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
