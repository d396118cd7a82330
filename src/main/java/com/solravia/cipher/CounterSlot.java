/*
 * Holds one static int counter and a shared lock object.
 */
package com.solravia.cipher;

public final class CounterSlot {
    public static int value = 0;

    public static final Object lock = new Object();
}
