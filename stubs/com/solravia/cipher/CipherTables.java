/*
 * Stand-in for the hidden tables and key expansion behind DecryptingInputStream, the app's stream
 * of encrypted resources. It decodes nothing and holds no tables: the table fields are null (the
 * stream only copies the references), and expandKey fails plainly, so creating the stream fails.
 */
package com.solravia.cipher;

public final class CipherTables {
    private CipherTables() {
    }

    public static final byte[] sBox = null;
    public static final int[] roundTable0 = null;
    public static final int[] roundTable1 = null;
    public static final int[] roundTable2 = null;
    public static final int[] roundTable3 = null;

    public static int[] expandKey(byte[] key, int rounds) {
        throw new UnsupportedOperationException("CipherTables is a stand-in: hidden resources are not decrypted");
    }
}
