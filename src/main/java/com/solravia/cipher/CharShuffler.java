/*
 * Reorders a char array by the bits of a mask, putting up to four selected chars at the front and
 * the rest after them.
 */
package com.solravia.cipher;

public final class CharShuffler {
    public static int value = 0;
    public static int offset = 0;

    public static final Object lock = new Object();

    public static char[] shuffle(long mask, char[] input, int bit) {
        char[] result = new char[input.length];
        int low = 0;
        int high = 4;
        for (int i = 0; i < input.length; i++) {
            // Chars whose mask bit equals bit fill slots 0 to 3; others fill from slot 4. Once
            // high passes the end, the remaining chars take low slots. For example, mask 0b0101,
            // bit 1 and input abcdef give acefbd.
            if ((mask >>> i & 1L) == bit && low < 4 || high >= result.length) {
                result[low++] = input[i];
            } else {
                result[high++] = input[i];
            }
        }
        return result;
    }
}
