/*
 * Each create call builds a new DefaultImage bound to the Context given at construction; the
 * factory holds no other state.
 */
package com.bytedance.flutter.defaultimage;

import android.content.Context;

import com.valneren.flutter.em.ProtocolFactory;
import com.bytedance.flutter.imageprotocol.ImageProtocol;

public class DefaultImageFactory implements ProtocolFactory<ImageProtocol> {

  private final Context context;

  public DefaultImageFactory(Context context) {
    this.context = context;
  }

  @Override
  public ImageProtocol create() {
    return new DefaultImage(context);
  }
}
