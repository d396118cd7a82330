/*
 * Holds one static int, one static char and a shared lock object.
 */
package com.solravia.cipher;

public final class CharCounter {
    public static int value = 0;
    public static char charValue = 0;

    public static final Object lock = new Object();
}
