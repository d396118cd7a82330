package com.stripe.bbpos.bbdevice;

/** One tag-length-value entry; the tag is in hex, e.g. "50". */
public class TlvEntry {
  public final String tag;
  public final byte[] value;

  public TlvEntry(String tag, byte[] value) {
    this.tag = tag;
    this.value = value;
  }
}
