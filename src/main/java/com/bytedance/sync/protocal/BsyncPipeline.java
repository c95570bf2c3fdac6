/*
 * Defines a Wire protobuf message that wraps a repeated list of BsyncProtocol messages under field
 * tag 1, together with its builder and the adapter that encodes, decodes and redacts it. Decoding
 * runs through the adapter into a Builder and ends in build(), which hands the list and any
 * unrecognized fields to the constructor. newBuilder() goes the other way, so a message can be
 * copied and changed. Each nested element is encoded, decoded and redacted by
 * BsyncProtocol.ADAPTER.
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
 * Wire message: the protocol messages sent or received in one HTTP request. Field tags follow the declaration order below.
 */
public final class BsyncPipeline extends Message<BsyncPipeline, BsyncPipeline.Builder> {
  /**
   * The single adapter instance that the constructor passes to the base class and that outer code
   * uses to serialize or parse a pipeline.
   */
  public static final ProtoAdapter<BsyncPipeline> ADAPTER = new ProtoAdapter_BsyncPipeline();

  private static final long serialVersionUID = 0L;


  public final List<BsyncProtocol> protocol;

  public BsyncPipeline(List<BsyncProtocol> protocol) {
    this(protocol, ByteString.EMPTY);
  }

  public BsyncPipeline(List<BsyncProtocol> protocol, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Keeps an immutable copy, so changes to the caller's list after construction do not reach the
    // message.
    this.protocol = Internal.immutableCopyOf("protocol", protocol);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder its own mutable copy, so adding to builder.protocol leaves this message
    // unchanged.
    builder.protocol = Internal.copyOf("protocol", protocol);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BsyncPipeline)) return false;
    BsyncPipeline o = (BsyncPipeline) other;
    // Unknown fields take part in equality, so two pipelines with equal protocol lists but
    // different unrecognized tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && protocol.equals(o.protocol);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the base class field, where zero means not yet computed; a hash that
    // truly comes out as zero is recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + protocol.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!protocol.isEmpty()) builder.append(", protocol=").append(protocol);
    // Overwrites the leading ", " of the first entry with the class prefix. With an empty list the
    // builder is empty, replace clamps the range, and the result is "BsyncPipeline{}".
    return builder.replace(0, 2, "BsyncPipeline{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BsyncPipeline, Builder> {
    public List<BsyncProtocol> protocol;

    public Builder() {
      protocol = Internal.newMutableList();
    }

    public Builder protocol(List<BsyncProtocol> protocol) {
      // Rejects null elements but keeps the caller's list itself, so it is copied only when
      // build() runs.
      Internal.checkElementsNotNull(protocol);
      this.protocol = protocol;
      return this;
    }

    @Override
    public BsyncPipeline build() {
      return new BsyncPipeline(protocol, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BsyncPipeline extends ProtoAdapter<BsyncPipeline> {
    ProtoAdapter_BsyncPipeline() {
      super(FieldEncoding.LENGTH_DELIMITED, BsyncPipeline.class);
    }

    @Override
    public int encodedSize(BsyncPipeline value) {
      // Must equal exactly the bytes encode writes: each element with its tag-1 key and length
      // prefix, plus the raw unknown-field bytes.
      return 0
          + BsyncProtocol.ADAPTER.asRepeated().encodedSizeWithTag(1, value.protocol)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BsyncPipeline value) throws IOException {
      BsyncProtocol.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.protocol);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BsyncPipeline decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 field adds one element, so repeated entries append in wire order to the
          // mutable list the Builder constructor created.
          case 1: builder.protocol.add(BsyncProtocol.ADAPTER.decode(reader)); break;
          default: {
            // Tags other than 1 are read by their wire type and kept as unknown fields, so
            // re-encoding writes them back.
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
    public BsyncPipeline redact(BsyncPipeline value) {
      Builder builder = value.newBuilder();
      // Redacts every nested protocol and drops unknown fields, which would otherwise be copied
      // through untouched.
      Internal.redactElements(builder.protocol, BsyncProtocol.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
