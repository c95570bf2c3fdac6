/*
 * A key built from a model and a signature, equal when both parts are equal, that writes nothing
 * into the disk-cache digest.
 */
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class FetcherKey implements Key {

  private final Object model;
  private final Key signature;
  private int hashCode;

  public FetcherKey(Object model, Key signature) {
  this.model = model;
  this.signature = signature;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof FetcherKey) {
      FetcherKey other = (FetcherKey) o;
      // model and signature must be non-null, because equals and hashCode call methods on them
      // directly.
      return model.equals(other.model) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int hashCode = model.hashCode();
    hashCode = ( 31  * hashCode ) + signature.hashCode();
    hashCode = (31 * hashCode) + this.hashCode;
    return hashCode;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    //do nothing
  }
}
