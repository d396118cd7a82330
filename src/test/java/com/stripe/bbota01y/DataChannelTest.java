/*
 * Drives DataChannel through offsets and close. Chunks must start at 0 and follow each other
 * exactly, which turns IDLE into RECEIVING, and close ends in CLOSED. A gap or overlap gives
 * ERROR, which neither later data nor close changes.
 */
package com.stripe.bbota01y;

import static org.junit.Assert.assertEquals;

import com.stripe.otacore.SessionState;
import org.junit.Test;

public class DataChannelTest {
  private final DataChannel channel = new DataChannel();

  @Test
  public void contiguousChunksThenCloseEndClosed() {
    assertEquals(SessionState.IDLE, channel.getState());
    channel.onData(0, new byte[4]);
    channel.onData(4, new byte[3]);
    assertEquals(SessionState.RECEIVING, channel.getState());
    channel.onClose();
    assertEquals(SessionState.CLOSED, channel.getState());
    // Offset 7 is where the last chunk ended, yet after close the chunk is ignored.
    channel.onData(7, new byte[1]);
    assertEquals(SessionState.CLOSED, channel.getState());
  }

  @Test
  public void gapOrOverlapIsAnErrorThatCloseKeeps() {
    channel.onData(0, new byte[4]);
    channel.onData(5, new byte[1]);
    assertEquals(SessionState.ERROR, channel.getState());
    channel.onData(4, new byte[1]);
    channel.onClose();
    assertEquals(SessionState.ERROR, channel.getState());

    DataChannel overlapping = new DataChannel();
    overlapping.onData(0, new byte[4]);
    // Offset 2 rewrites bytes 2 and 3 of the first chunk.
    overlapping.onData(2, new byte[4]);
    assertEquals(SessionState.ERROR, overlapping.getState());
  }

  @Test
  public void firstChunkMustStartAtZero() {
    channel.onData(1, new byte[1]);
    assertEquals(SessionState.ERROR, channel.getState());
  }
}
