package com.stripe.otacore;

/** Receives what the transport delivers during an OTA session. */
public interface TransportListener {
  /** A chunk of data that belongs at the given offset of the transfer. */
  void onData(long offset, byte[] data);

  /** The transport was closed. */
  void onClose();
}
