package com.stripe.bbpos.bbdevice;

import java.util.List;

/** Looks up entries in parsed TLV lists. */
public final class TlvParser {
  private TlvParser() {
  }

  /** Returns the first entry with the given hex tag (case ignored), or null if there is none. */
  public static TlvEntry find(List<TlvEntry> entries, String tag) {
    for (TlvEntry entry : entries) {
      if (entry.tag.equalsIgnoreCase(tag)) {
        return entry;
      }
    }
    return null;
  }
}
