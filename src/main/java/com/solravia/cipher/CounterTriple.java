/*
 * Holds three static int counters and a shared lock object.
 */
package com.solravia.cipher;

public final class CounterTriple {
    public static int value = 0;
    public static int offset = 0;
    public static int count = 0;

    public static final Object lock = new Object();
}
