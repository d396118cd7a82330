/*
 * Holds shared static counters and a lock object, plus two helpers. reverse swaps an int array end
 * to end in place, and transform mixes a 32-bit word through the four tables of
 * KeySchedule.instance.
 */
package com.solravia.cipher;

public final class AesHelper {
    public static int value = 0;
    public static int offset = 0;
    public static int count = 0;

    public static final Object lock = new Object();

    public static void reverse(int[] a) {
        for (int i = 0; i < a.length / 2; i++) {
            int tmp = a[i];
            a[i] = a[a.length - i - 1];
            a[a.length - i - 1] = tmp;
        }
    }

    public static int transform(int word) {
        // Each byte of the word indexes its own table, with the highest byte going to table 0. The
        // results combine as ((a + b) ^ c) + d, and int overflow wraps.
        return ((KeySchedule.instance.sBoxes[0][word >>> 24
        ] + KeySchedule.instance.sBoxes[1][word >>> 16 & 255
        ]) ^ KeySchedule.instance.sBoxes[2][word >>> 8 & 255
        ]) + KeySchedule.instance.sBoxes[3][word & 255
        ];
    }
}
