/*
 * Immutable protobuf message with one optional int64 cursor, keeping unknown fields so they
 * survive a decode and re-encode. A Builder collects the value and build() creates the message,
 * while newBuilder copies it back. The adapter writes cursor under tag 1 when set, then the raw
 * unknown bytes, and decode fills a Builder field by field. equals and hashCode cover cursor and
 * the unknown fields; toString shows cursor only.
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
 * Wire message: one cursor position of a sync id. Field tags follow the declaration order below.
 */
public final class BsyncCursor extends Message<BsyncCursor, BsyncCursor.Builder> {
  public static final ProtoAdapter<BsyncCursor> ADAPTER = new ProtoAdapter_BsyncCursor();

  private static final long serialVersionUID = 0L;

  /**
   * Not applied by this class: an absent cursor stays null instead of taking this value.
   */
  public static final Long DEFAULT_CURSOR = 0L;

  public final Long cursor;

  public BsyncCursor(Long cursor) {
    this(cursor, ByteString.EMPTY);
  }

  public BsyncCursor(Long cursor, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cursor = cursor;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cursor = cursor;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BsyncCursor)) return false;
    BsyncCursor o = (BsyncCursor) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(cursor, o.cursor);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed, so a message
    // whose hash really is 0 recomputes it on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (cursor != null ? cursor.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (cursor != null) builder.append(", cursor=").append(cursor);
    // Each field is appended with a leading ", " and replace swaps those two characters for the
    // type name, so cursor 5 gives BsyncCursor{cursor=5}; with no cursor the empty text becomes
    // BsyncCursor{}.
    return builder.replace(0, 2, "BsyncCursor{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BsyncCursor, Builder> {
    public Long cursor;

    public Builder() {
    }

    public Builder cursor(Long cursor) {
      this.cursor = cursor;
      return this;
    }

    @Override
    public BsyncCursor build() {
      return new BsyncCursor(cursor, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BsyncCursor extends ProtoAdapter<BsyncCursor> {
    ProtoAdapter_BsyncCursor() {
      super(FieldEncoding.LENGTH_DELIMITED, BsyncCursor.class);
    }

    @Override
    public int encodedSize(BsyncCursor value) {
      return 0
          + (value.cursor != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.cursor) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BsyncCursor value) throws IOException {
      if (value.cursor != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.cursor);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BsyncCursor decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a tag other than 1 is read by its
      // wire encoding and kept as an unknown field, so re-encoding writes it back.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.cursor(ProtoAdapter.INT64.decode(reader)); break;
          default: {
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
    public BsyncCursor redact(BsyncCursor value) {
      // Redacting removes only the unknown fields; cursor is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
