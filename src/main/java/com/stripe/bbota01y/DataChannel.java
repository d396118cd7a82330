/*
 * Adapts transport callbacks to a private SessionEngine: each chunk feeds the engine its offset
 * and byte length but not its bytes, and closing the transport closes the engine.
 */
package com.stripe.bbota01y;

import com.stripe.otacore.SessionEngine;
import com.stripe.otacore.SessionState;
import com.stripe.otacore.TransportListener;

public class DataChannel implements TransportListener {
  private final SessionEngine engine = new SessionEngine();

  @Override
  public void onData(long offset, byte[] data) {
    engine.feed(offset, data.length);
  }

  public SessionState getState() {
    return engine.getState();
  }

  @Override
  public void onClose() {
    engine.close();
  }
}
