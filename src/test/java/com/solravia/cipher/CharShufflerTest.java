package com.solravia.cipher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharShufflerTest {
  @Test
  public void matchingCharsGoFirstAndFrontFillsOnceTailIsFull() {
    // a and c match bit 1; b and d fill the tail; e and f then go to the front.
    assertEquals("acefbd", new String(CharShuffler.shuffle(0b101L, "abcdef".toCharArray(), 1)));
    // No char matches bit 2.
    assertEquals("cdefab", new String(CharShuffler.shuffle(0b101L, "abcdef".toCharArray(), 2)));
    // At most four matches go to the front.
    assertEquals("abcdef", new String(CharShuffler.shuffle(0b111111L, "abcdef".toCharArray(), 1)));
  }
}
