package com.stripe.bbpos.bbdevice;

import java.nio.charset.StandardCharsets;

/** Converts TLV values. */
public final class TlvEncoder {
  private TlvEncoder() {
  }

  /** Reads a text value such as an application label (EMV "ans" bytes) as a string. */
  public static String bytesToString(byte[] bytes) {
    return new String(bytes, StandardCharsets.ISO_8859_1);
  }
}
