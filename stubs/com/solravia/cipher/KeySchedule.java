/*
 * Stand-in for the hidden key schedule whose tables AesHelper.transform mixes words through. It
 * decodes nothing and holds no tables: instance is never set, so transform fails.
 */
package com.solravia.cipher;

public final class KeySchedule {
    /** Never set: there is no key schedule here. */
    public static KeySchedule instance = null;

    public int[][] sBoxes;
}
