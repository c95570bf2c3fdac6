/*
 * Defines a Wire protobuf message holding an optional BsyncHeader (tag 1), a repeated list of
 * BsyncCursor (tag 2) and a repeated list of BsyncPayload (tag 3), with its builder and adapter.
 * Messages are built either through the Builder, as the sender wrapper does, or by the adapter's
 * decode loop, which fills a Builder field by field and calls build(). The header is the only
 * field that may be null. Both lists are always present, empty when unset, and are wrapped
 * immutably in the constructor. Nested types are encoded, decoded and redacted by their own
 * ADAPTER instances.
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
 * Wire message: one protocol message, a header with its cursors and payloads (same order). Field tags follow the declaration order below.
 */
public final class BsyncProtocol extends Message<BsyncProtocol, BsyncProtocol.Builder> {
  public static final ProtoAdapter<BsyncProtocol> ADAPTER = new ProtoAdapter_BsyncProtocol();

  private static final long serialVersionUID = 0L;


  public final BsyncHeader header;

  public final List<BsyncCursor> cursors;

  public final List<BsyncPayload> payloads;

  public BsyncProtocol(BsyncHeader header, List<BsyncCursor> cursors, List<BsyncPayload> payloads) {
    this(header, cursors, payloads, ByteString.EMPTY);
  }

  public BsyncProtocol(BsyncHeader header, List<BsyncCursor> cursors, List<BsyncPayload> payloads, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The header is stored as given and may be null; equals, hashCode, toString, encoding and
    // redaction each check for that before using it.
    this.header = header;
    // Both lists become immutable copies, so a builder that is changed after build() cannot alter
    // this message.
    this.cursors = Internal.immutableCopyOf("cursors", cursors);
    this.payloads = Internal.immutableCopyOf("payloads", payloads);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.header = header;
    // The builder receives mutable copies, so appends or edits on it do not affect this message.
    builder.cursors = Internal.copyOf("cursors", cursors);
    builder.payloads = Internal.copyOf("payloads", payloads);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BsyncProtocol)) return false;
    BsyncProtocol o = (BsyncProtocol) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(header, o.header)
        && cursors.equals(o.cursors)
        && payloads.equals(o.payloads);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A missing header adds 0 at this step. Fields are folded in with the multiplier 37 in
      // declaration order, so swapping the cursor and payload contents changes the hash.
      result = result * 37 + (header != null ? header.hashCode() : 0);
      result = result * 37 + cursors.hashCode();
      result = result * 37 + payloads.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (header != null) builder.append(", header=").append(header);
    if (!cursors.isEmpty()) builder.append(", cursors=").append(cursors);
    if (!payloads.isEmpty()) builder.append(", payloads=").append(payloads);
    // With no header and both lists empty nothing is appended and the result is "BsyncProtocol{}";
    // otherwise the first ", " is overwritten by the prefix.
    return builder.replace(0, 2, "BsyncProtocol{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BsyncProtocol, Builder> {
    public BsyncHeader header;

    public List<BsyncCursor> cursors;

    public List<BsyncPayload> payloads;

    public Builder() {
      cursors = Internal.newMutableList();
      payloads = Internal.newMutableList();
    }

    public Builder header(BsyncHeader header) {
      this.header = header;
      return this;
    }

    public Builder cursors(List<BsyncCursor> cursors) {
      // Null elements are rejected here; the list is kept by reference until build() copies it.
      Internal.checkElementsNotNull(cursors);
      this.cursors = cursors;
      return this;
    }

    public Builder payloads(List<BsyncPayload> payloads) {
      Internal.checkElementsNotNull(payloads);
      this.payloads = payloads;
      return this;
    }

    @Override
    public BsyncProtocol build() {
      return new BsyncProtocol(header, cursors, payloads, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BsyncProtocol extends ProtoAdapter<BsyncProtocol> {
    ProtoAdapter_BsyncProtocol() {
      super(FieldEncoding.LENGTH_DELIMITED, BsyncProtocol.class);
    }

    @Override
    public int encodedSize(BsyncProtocol value) {
      // Size and encode must stay in step: a null header contributes nothing to either, and an
      // empty list encodes to zero bytes.
      return 0
          + (value.header != null ? BsyncHeader.ADAPTER.encodedSizeWithTag(1, value.header) : 0)
          + BsyncCursor.ADAPTER.asRepeated().encodedSizeWithTag(2, value.cursors)
          + BsyncPayload.ADAPTER.asRepeated().encodedSizeWithTag(3, value.payloads)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BsyncProtocol value) throws IOException {
      // Fields are written in tag order 1, 2, 3, followed by the unknown bytes copied verbatim.
      if (value.header != null) BsyncHeader.ADAPTER.encodeWithTag(writer, 1, value.header);
      BsyncCursor.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.cursors);
      BsyncPayload.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.payloads);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BsyncProtocol decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 replaces the header, so the last header on the wire wins. Tags 2 and
          // 3 append to their lists in arrival order, so cursors and payloads stay paired by index
          // as the sender wrote them.
          case 1: builder.header(BsyncHeader.ADAPTER.decode(reader)); break;
          case 2: builder.cursors.add(BsyncCursor.ADAPTER.decode(reader)); break;
          case 3: builder.payloads.add(BsyncPayload.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are decoded by wire type and kept, so they survive a decode and
            // re-encode round trip.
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
    public BsyncProtocol redact(BsyncProtocol value) {
      Builder builder = value.newBuilder();
      // The header and each cursor and payload are redacted by their own adapters; unknown fields
      // are dropped, since they would otherwise pass through unredacted.
      if (builder.header != null) builder.header = BsyncHeader.ADAPTER.redact(builder.header);
      Internal.redactElements(builder.cursors, BsyncCursor.ADAPTER);
      Internal.redactElements(builder.payloads, BsyncPayload.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
