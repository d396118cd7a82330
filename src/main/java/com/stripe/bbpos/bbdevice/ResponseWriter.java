package com.stripe.bbpos.bbdevice;

/** Writes responses back to the reader. */
public interface ResponseWriter {
  /** Writes the response to the request of the given command, with its status byte. */
  void writeResponse(CommandCode commandCode, byte status);
}
