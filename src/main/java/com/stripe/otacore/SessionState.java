package com.stripe.otacore;

/** State of an OTA transfer session. */
public enum SessionState {
  /** Nothing received yet. */
  IDLE,
  /** Chunks are arriving, each starting where the previous one ended. */
  RECEIVING,
  /** The session was closed without an error. */
  CLOSED,
  /** A chunk arrived with a gap or an overlap; the session takes nothing more. */
  ERROR
}
