/*
 * Stand-in for the hidden inverse tables and key expansion behind BlockDecryptInputStream, the
 * SDK's stream of encrypted resources. It decodes nothing and holds no tables: the table fields
 * are null (the stream only copies the references), and expandKey fails plainly, so creating the
 * stream fails.
 */
package com.sylatix.terminalsdk.internal;

public final class AesTables {
    private AesTables() {
    }

    public static final byte[] inverseSbox = null;
    public static final int[] inverseTable0 = null;
    public static final int[] inverseTable1 = null;
    public static final int[] inverseTable2 = null;
    public static final int[] inverseTable3 = null;

    public static int[] expandKey(byte[] key, int rounds) {
        throw new UnsupportedOperationException("AesTables is a stand-in: hidden resources are not decrypted");
    }
}
