package com.stripe.otacore;

/**
 * Tracks an OTA transfer from chunk offsets and byte counts alone: each chunk must start exactly
 * where the previous one ended (the first at 0). CLOSED and ERROR are final.
 */
public class SessionEngine {
  private SessionState state = SessionState.IDLE;
  private long nextOffset = 0;

  /** Records a chunk of count bytes at offset; a gap or overlap moves the session to ERROR. */
  public synchronized void feed(long offset, int count) {
    if (state == SessionState.CLOSED || state == SessionState.ERROR) {
      return;
    }
    if (offset != nextOffset) {
      state = SessionState.ERROR;
      return;
    }
    nextOffset += count;
    state = SessionState.RECEIVING;
  }

  public synchronized SessionState getState() {
    return state;
  }

  /** Ends the session; an ERROR stays ERROR so the failure is not hidden. */
  public synchronized void close() {
    if (state != SessionState.ERROR) {
      state = SessionState.CLOSED;
    }
  }
}
