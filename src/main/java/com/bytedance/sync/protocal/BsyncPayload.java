/*
 * Immutable protobuf message holding one payload's business id, md5 string, Status, ConsumeType
 * and raw bytes, with unknown fields kept for round trips. A Builder collects fields and build()
 * creates the message, while newBuilder copies one back. The adapter writes each non-null field
 * under tags 1 to 5, then the unknown bytes. Decode fills a Builder and keeps enum numbers that
 * have no constant as unknown varints.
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
 * Wire message: one payload of a sync log with its business, md5, status and consume type. Field tags follow the declaration order below.
 */
public final class BsyncPayload extends Message<BsyncPayload, BsyncPayload.Builder> {
  public static final ProtoAdapter<BsyncPayload> ADAPTER = new ProtoAdapter_BsyncPayload();

  private static final long serialVersionUID = 0L;

  /**
   * Not applied by this class; a missing business stays null.
   */
  public static final Long DEFAULT_BUSINESS = 0L;

  public final Long business;

  public final String md5;

  public final Status status;

  public final ConsumeType consume_type;

  /**
   * Left null when the field is absent, and ByteString.EMPTY when it is present with no bytes.
   */
  public final ByteString payload;

  public BsyncPayload(Long business, String md5, Status status, ConsumeType consume_type, ByteString payload) {
    // The short constructor starts with no unknown fields.
    this(business, md5, status, consume_type, payload, ByteString.EMPTY);
  }

  public BsyncPayload(Long business, String md5, Status status, ConsumeType consume_type, ByteString payload, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.business = business;
    this.md5 = md5;
    this.status = status;
    this.consume_type = consume_type;
    this.payload = payload;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.business = business;
    builder.md5 = md5;
    builder.status = status;
    builder.consume_type = consume_type;
    builder.payload = payload;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BsyncPayload)) return false;
    BsyncPayload o = (BsyncPayload) other;
    // Unknown fields count too, so two payloads that differ only in an unknown field are not
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(business, o.business)
        && Internal.equals(md5, o.md5)
        && Internal.equals(status, o.status)
        && Internal.equals(consume_type, o.consume_type)
        && Internal.equals(payload, o.payload);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not computed; fields combine as result*37+hash
    // in declaration order, with null counting as 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (business != null ? business.hashCode() : 0);
      result = result * 37 + (md5 != null ? md5.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (consume_type != null ? consume_type.hashCode() : 0);
      result = result * 37 + (payload != null ? payload.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (business != null) builder.append(", business=").append(business);
    if (md5 != null) builder.append(", md5=").append(md5);
    if (status != null) builder.append(", status=").append(status);
    if (consume_type != null) builder.append(", consume_type=").append(consume_type);
    if (payload != null) builder.append(", payload=").append(payload);
    // For example, business 4 and status Valid give BsyncPayload{business=4, status=Valid}, and a
    // message with no fields set prints BsyncPayload{}.
    return builder.replace(0, 2, "BsyncPayload{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BsyncPayload, Builder> {
    public Long business;

    public String md5;

    public Status status;

    public ConsumeType consume_type;

    public ByteString payload;

    /**
     * All fields start null; build() with none set gives a message that encodes to zero bytes.
     */
    public Builder() {
    }

    public Builder business(Long business) {
      this.business = business;
      return this;
    }

    public Builder md5(String md5) {
      this.md5 = md5;
      return this;
    }

    public Builder status(Status status) {
      this.status = status;
      return this;
    }

    public Builder consume_type(ConsumeType consume_type) {
      this.consume_type = consume_type;
      return this;
    }

    public Builder payload(ByteString payload) {
      this.payload = payload;
      return this;
    }

    @Override
    public BsyncPayload build() {
      // Attaches any unknown fields added through addUnknownField, for example by decode.
      return new BsyncPayload(business, md5, status, consume_type, payload, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BsyncPayload extends ProtoAdapter<BsyncPayload> {
    ProtoAdapter_BsyncPayload() {
      super(FieldEncoding.LENGTH_DELIMITED, BsyncPayload.class);
    }

    @Override
    public int encodedSize(BsyncPayload value) {
      // A null field adds nothing; encode writes the same fields, so the two stay in step.
      return 0
          + (value.business != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.business) : 0)
          + (value.md5 != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.md5) : 0)
          + (value.status != null ? Status.ADAPTER.encodedSizeWithTag(3, value.status) : 0)
          + (value.consume_type != null ? ConsumeType.ADAPTER.encodedSizeWithTag(4, value.consume_type) : 0)
          + (value.payload != null ? ProtoAdapter.BYTES.encodedSizeWithTag(5, value.payload) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BsyncPayload value) throws IOException {
      // Writes follow tags 1 to 5, and the unknown bytes kept from decoding go last.
      if (value.business != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.business);
      if (value.md5 != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.md5);
      if (value.status != null) Status.ADAPTER.encodeWithTag(writer, 3, value.status);
      if (value.consume_type != null) ConsumeType.ADAPTER.encodeWithTag(writer, 4, value.consume_type);
      if (value.payload != null) ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.payload);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BsyncPayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this message's limit to endMessage below, and the loop ends when nextTag
      // reaches that limit and returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A field repeated in the input overwrites the earlier value, so the last one wins.
          case 1: builder.business(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.md5(ProtoAdapter.STRING.decode(reader)); break;
          // A status number with no Status constant is not an error: it is stored as an unknown
          // varint under tag 3, status stays null, and re-encoding writes the number back.
          case 3: {
            try {
              builder.status(Status.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // consume_type gets the same handling under tag 4, so it can be null even when the
          // sender set a number.
          case 4: {
            try {
              builder.consume_type(ConsumeType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.payload(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Any other tag is read by its wire encoding and kept as an unknown field.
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
    public BsyncPayload redact(BsyncPayload value) {
      // Redact keeps the payload bytes and md5; only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
