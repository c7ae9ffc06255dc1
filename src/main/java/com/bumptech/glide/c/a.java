/*
 * A disk-cache key that pairs the application key from b.a(context) with the night-mode bits of
 * the current configuration. Entries cached under the light theme and the dark theme therefore get
 * different keys.
 */
package com.bumptech.glide.c;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.k;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A cache key to allow for subtype specific disk cache entries in DiskCache based on the uimode of the application.
 */
public final class a implements Key {
  private final int a;
  private final Key b_3;

  @NonNull
  public static Key a(@NonNull Context context) {
    final Key applicationKey = b.a(context);
    // The mask drops every uiMode bit except the night-mode ones, so other UI mode changes leave
    // the key unchanged.
    final int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new a(uiMode, applicationKey);
  }

  private a(int uiMode, Key signatureKey) {
    this.a = uiMode;
    this.b_3 = signatureKey;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof a) {
      final a other = (a) o;
      return a == other.a && b_3.equals(other.b_3);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return k.a(b_3, a);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    b_3.updateDiskCacheKey(messageDigest);
    // Adds the int as 4 big-endian bytes after the application key's bytes. Changing this order
    // changes every digest and so every stored key.
    messageDigest.update(ByteBuffer.allocate(4).putInt(a).array());
  }
}
