/*
 * Tests how ApduResponse splits raw bytes into a payload and a trailing two-byte status word, and
 * when it reports success. Only 90 00 counts as success, with or without payload bytes before it,
 * and any other status word, 90 01 included, does not. A one-byte input gives failure with an
 * empty payload and a zero-filled two-byte status word, and null also gives failure.
 */
package com.sylatix.terminalsdk.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ApduResponseTest {
  @Test
  public void splitsPayloadAndStatusWord() {
    ApduResponse ok = new ApduResponse(new byte[] {0x6F, 0x01, (byte) 0x90, 0x00});
    assertTrue(ok.isSuccess());
    assertArrayEquals(new byte[] {0x6F, 0x01}, ok.getPayload());
    assertArrayEquals(new byte[] {(byte) 0x90, 0x00}, ok.getStatusWord());

    ApduResponse notFound = new ApduResponse(new byte[] {0x6A, (byte) 0x82});
    assertFalse(notFound.isSuccess());
    assertArrayEquals(new byte[0], notFound.getPayload());
    assertFalse(new ApduResponse(new byte[] {(byte) 0x90, 0x01}).isSuccess());
  }

  @Test
  public void tooShortIsFailureWithEmptyParts() {
    ApduResponse r = new ApduResponse(new byte[] {(byte) 0x90});
    assertFalse(r.isSuccess());
    assertArrayEquals(new byte[0], r.getPayload());
    assertArrayEquals(new byte[2], r.getStatusWord());
    assertFalse(new ApduResponse(null).isSuccess());
  }
}
