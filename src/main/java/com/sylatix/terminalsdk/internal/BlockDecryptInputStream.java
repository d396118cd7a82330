/*
 * Wraps a stream of fixed 16-byte encrypted blocks and serves the decrypted bytes through the
 * usual InputStream calls. The read and available methods go through refillBuffer, which pulls one
 * cipher block from the wrapped stream, decrypts it with decryptBlock into plainBlock, and keeps
 * one value of lookahead so it can tell whether that block is the last one. blockPos and blockLen
 * mark the caller's position in plainBlock and are shared by every reader of this instance. Calls
 * to the wrapped stream, and some calls back into this stream, go through reflection with a method
 * name that buildName builds from nameKey.
 */
package com.sylatix.terminalsdk.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BlockDecryptInputStream extends FilterInputStream {

    /**
     * Also the starting value of blockPos and blockLen, so the first refillBuffer call sees the
     * block as used up and decrypts one.
     */
    private static final int BLOCK_SIZE = 16;
    /**
     * These fields point at the same AesTables arrays rather than copies, and decryptBlock indexes
     * them with values 0 to 255.
     */
    private static final byte[] sbox;
    private static final int[] invTable0;
    private static final int[] invTable1;
    private static final int[] invTable2;
    private static final int[] invTable3;
    /**
     * Scratch space for the four 32-bit words of the block being decrypted, reused for every
     * block.
     */
    private final int[] state;
    /**
     * decryptBlock runs rounds-1 table rounds plus a final round and reads 4*(rounds+1) words of
     * roundKeys, for example 44 words when rounds is 10.
     */
    private final int rounds;
    private final int[] roundKeys;
    private final byte[][] byteIndexTables;
    private final byte[] cipherBlock;
    private final byte[] plainBlock;
    /**
     * Integer.MAX_VALUE means nothing has been fetched yet. Otherwise it holds the last int from
     * the reflective no-argument call, which becomes byte 0 of the next cipher block, and a
     * negative value marks the end of the input.
     */
    private int cachedAvailable = Integer.MAX_VALUE;
    private int blockPos = BLOCK_SIZE;
    private int blockLen = BLOCK_SIZE;
    private static byte[] nameKey;
    public static int buildValue = 0;

    static
    {
        // Runs before anything else in the class so nameKey is set before any read path calls
        // buildName.
        initNameKey();
        sbox = AesTables.inverseSbox;
        invTable0 = AesTables.inverseTable0;
        invTable1 = AesTables.inverseTable1;
        invTable2 = AesTables.inverseTable2;
        invTable3 = AesTables.inverseTable3;
    }

    /**
     * decryptBlock reads four rows of four entries and uses them as indices into the four state
     * words, so each row is expected to be a permutation of 0 to 3.
     */
    public BlockDecryptInputStream(InputStream in, int rounds, byte[] key, byte[][] byteIndexTables) {
        super(in);
        this.state = new int[4];
        this.cipherBlock = new byte[BLOCK_SIZE];
        this.plainBlock = new byte[BLOCK_SIZE];
        this.rounds = rounds;
        this.roundKeys = AesTables.expandKey(key, rounds);
        this.byteIndexTables = invertIndexTables(byteIndexTables);
    }

    static void initNameKey() {
        nameKey = new byte[] {
                (byte) 0x67, (byte) 0x51, (byte) 0x1B, (byte) 0xA2,
                (byte) 0x08, (byte) 0xFF, (byte) 0xF8
        };
        buildValue = 249;
    }

    // Decodes the name of a method that is later looked up by reflection.
    private static void buildName(short offset, short keySeed, int nameIndex, Object[] result) {
        // The first output byte is keySeed*4+114 cut to a byte, and each later byte is the
        // previous one minus the next sign-extended nameKey byte minus 5, reading nameKey from
        // index 4-nameIndex*4. The length is offset*4+4, and String(byte[], int hibyte) with
        // hibyte 0 maps each byte to the char of the same value from 0 to 255.
        int ik = 0;
        int l = 4 - nameIndex * 4;
        int i = keySeed * 4 + 110 + 4;
        byte[] nameKeyCopy = nameKey;
        final int nameLength = offset * 4 + 4;
        if (nameKeyCopy == null) {
            l++;
            i += -nameLength - 5;
        }

        final byte[] n = new byte[nameLength];
        while (true) {
            n[ik++] = (byte) i;
            if (ik == nameLength) {
                break;
            }

            final int k = nameKeyCopy[l++];
            i += -k - 5;
        }
        result[0] = new String(n, 0);
    }

    // Reads and decrypts the next block once the current one is used up; the last block's padding is stripped.
    private int refillBuffer() throws IOException {
        try {
            int total;
            int read;

            // Runs only on the first call, to prime the one-value lookahead.
            if (cachedAvailable == Integer.MAX_VALUE) {
                try {
                    short offset = 5;
                    short keySeed = (byte) (nameKey[offset] + 1);
                    Object[] temp = new Object[1];
                    buildName(keySeed, keySeed, (byte) keySeed, temp);
                    cachedAvailable = (int) InputStream.class.getMethod((String) temp[0]).invoke(in);
                } catch (Throwable e) {
                    // Reflection wraps exceptions from the target in InvocationTargetException, so
                    // its cause is rethrown to let callers see the real IOException. Lookup errors
                    // have no cause and are rethrown as they are.
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            if (blockPos == BLOCK_SIZE) {
                // The lookahead value is byte 0 of the new block. A negative value here means the
                // input ended exactly when a block was needed, so an empty stream throws on its
                // first read instead of returning -1.
                cipherBlock[0] = (byte) cachedAvailable;
                if (cachedAvailable < 0) {
                    throw new IllegalStateException("unexpected block size");
                }
                // Starts at 1 because byte 0 is already filled, so the loop asks for the other 15
                // bytes.
                total = 1;
                while (true) {
                    try {
                        short offset = 5;
                        short keySeed = (byte) (nameKey[offset] + 1);
                        Object[] temp = new Object[1];
                        buildName(keySeed, keySeed, (byte) keySeed, temp);
                        read = (int) InputStream.class.getMethod((String) temp[0], byte[].class, int.class, int.class).invoke(in, cipherBlock, total, BLOCK_SIZE - total);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // A result of zero or -1 stops the loop, and a block still short of 16 bytes
                    // is then rejected below.
                    if (read <= 0) {
                        break;
                    }

                    total += read;
                    if (total >= BLOCK_SIZE) {
                        break;
                    }
                }
                if (total < BLOCK_SIZE) {
                    throw new IllegalStateException("unexpected block size");
                }
                decryptBlock(cipherBlock, 0, plainBlock, 0);
                try {
                    short offset = 5;
                    short keySeed = (byte) (nameKey[offset] + 1);
                    Object[] temp = new Object[1];
                    buildName(keySeed, keySeed, (byte) keySeed, temp);
                    // Fetches one value past the block just decrypted. Only that lookahead shows
                    // whether this block is the last one.
                    cachedAvailable = (int) InputStream.class.getMethod((String) temp[0]).invoke(in);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                blockPos = 0;
                // On the last block, the final plaintext byte gives the padding length. For
                // example, a final byte of 4 gives blockLen 12, which hides bytes 12 to 15.
                blockLen = cachedAvailable < 0 ? (BLOCK_SIZE - (plainBlock[BLOCK_SIZE - 1] & 0xFF)) : BLOCK_SIZE;
            }
            // Returns the block length, not the bytes left in the block. available subtracts
            // blockPos itself.
            return blockLen;
        } catch (Throwable undeclared) {
            // Lets the checked exceptions rethrown above pass through even though this method
            // declares only IOException.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds the inverse of each row, so result[i][v] is the position where v stood. For example,
     * the row {2,0,1,3} becomes {1,2,0,3}. A duplicate value leaves some entry at 0, and a value
     * outside the row length throws ArrayIndexOutOfBoundsException.
     */
    private byte[][] invertIndexTables(byte[][] byteIndexTables) {
        final byte[][] result = new byte[byteIndexTables.length][];
        for (int i = 0; i < byteIndexTables.length; i++) {
            result[i] = new byte[byteIndexTables[i].length];
            for (int j = 0; j < byteIndexTables[i].length; j++) {
                result[i][byteIndexTables[i][j]] = (byte) j;
            }

        }
        return result;
    }

    private void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset) {
        // Packs each group of four bytes big-endian into a word and XORs it with the first four
        // round-key words.
        state[0] = ((in[inOffset++] << 24 | (in[inOffset++] & 0xFF) << 16 | (in[inOffset++] & 0xFF) << 8 | in[inOffset++] & 0xFF) ^ roundKeys[0]);
        state[1] = (in[inOffset++] << 24 | (in[inOffset++] & 0xFF) << 16 | (in[inOffset++] & 0xFF) << 8 | in[inOffset++] & 0xFF) ^ roundKeys[1];
        state[2] = (in[inOffset++] << 24 | (in[inOffset++] & 0xFF) << 16 | (in[inOffset++] & 0xFF) << 8 | in[inOffset++] & 0xFF) ^ roundKeys[2];
        state[3] = (in[inOffset++] << 24 | (in[inOffset++] & 0xFF) << 16 | (in[inOffset++] & 0xFF) << 8 | in[inOffset] & 0xFF) ^ roundKeys[3];
        int keyIndex = 4;
        // Each middle round uses four more key words, starting at index 4. Which state word feeds
        // each inverse table for each output column comes from the inverted index tables.
        for (int i = 1; i < rounds; i++) {
            // All four new words are computed before state is overwritten, because each one reads
            // several of the old words.
            final int[] result = new int[]{
                    (invTable0[state[byteIndexTables[0][0]] >>> 24]
                            ^ invTable1[(state[byteIndexTables[1][0]] >>> 16) & 0xFF]
                            ^ invTable2[(state[byteIndexTables[2][0]] >>> 8) & 0xFF]
                            ^ invTable3[state[byteIndexTables[3][0]] & 0xFF] ^ roundKeys[keyIndex])
                    , (invTable0[state[byteIndexTables[0][1]] >>> 24]
                    ^ invTable1[(state[byteIndexTables[1][1]] >>> 16) & 0xFF]
                    ^ invTable2[(state[byteIndexTables[2][1]] >>> 8) & 0xFF]
                    ^ invTable3[state[byteIndexTables[3][1]] & 0xFF] ^ roundKeys[keyIndex + 1])
                    , (invTable0[state[byteIndexTables[0][2]] >>> 24]
                    ^ invTable1[(state[byteIndexTables[1][2]] >>> 16) & 0xFF]
                    ^ invTable2[(state[byteIndexTables[2][2]] >>> 8) & 0xFF]
                    ^ invTable3[state[byteIndexTables[3][2]] & 0xFF] ^ roundKeys[keyIndex + 2])
                    , (invTable0[state[byteIndexTables[0][3]] >>> 24]
                    ^ invTable1[(state[byteIndexTables[1][3]] >>> 16) & 0xFF]
                    ^ invTable2[(state[byteIndexTables[2][3]] >>> 8) & 0xFF]
                    ^ invTable3[state[byteIndexTables[3][3]] & 0xFF] ^ roundKeys[keyIndex + 3])
            };
            state[0] = result[0];
            state[1] = result[1];
            state[2] = result[2];
            state[3] = result[3];
            keyIndex += 4;
        }
        // In the last round, inverse-sbox lookups replace the tables. Casting to byte keeps the
        // low 8 bits, so each shifted round-key word gives the matching key byte.
        final int roundKey = roundKeys[keyIndex++];
        out[outOffset++] = (byte) ((sbox[state[byteIndexTables[0][0]] >>> 24] ^ roundKey >>> 24));
        out[outOffset++] = (byte) ((sbox[(state[byteIndexTables[1][0]] >>> 16) & 0xFF] ^ roundKey >>> 16));
        out[outOffset++] = (byte) ((sbox[(state[byteIndexTables[2][0]] >>> 8) & 0xFF] ^ roundKey >>> 8));
        out[outOffset++] = (byte) ((sbox[state[byteIndexTables[3][0]] & 0xFF] ^ roundKey));
        final int roundKey2 = roundKeys[keyIndex++];
        out[outOffset++] = (byte) ((sbox[state[byteIndexTables[0][1]] >>> 24] ^ roundKey2 >>> 24));
        out[outOffset++] = (byte) ((sbox[(state[byteIndexTables[1][1]] >>> 16) & 0xFF] ^ roundKey2 >>> 16));
        out[outOffset++] = (byte) ((sbox[(state[byteIndexTables[2][1]] >>> 8) & 0xFF] ^ roundKey2 >>> 8));
        out[outOffset++] = (byte) ((sbox[state[byteIndexTables[3][1]] & 0xFF] ^ roundKey2));
        final int roundKey3 = roundKeys[keyIndex++];
        out[outOffset++] = (byte) ((sbox[state[byteIndexTables[0][2]] >>> 24] ^ roundKey3 >>> 24));
        out[outOffset++] = (byte) ((sbox[(state[byteIndexTables[1][2]] >>> 16) & 0xFF] ^ roundKey3 >>> 16));
        out[outOffset++] = (byte) ((sbox[(state[byteIndexTables[2][2]] >>> 8) & 0xFF] ^ roundKey3 >>> 8));
        out[outOffset++] = (byte) ((sbox[state[byteIndexTables[3][2]] & 0xFF] ^ roundKey3));
        final int roundKey4 = roundKeys[keyIndex++];
        out[outOffset++] = (byte) ((sbox[state[byteIndexTables[0][3]] >>> 24] ^ roundKey4 >>> 24));
        out[outOffset++] = (byte) ((sbox[(state[byteIndexTables[1][3]] >>> 16) & 0xFF] ^ roundKey4 >>> 16));
        out[outOffset++] = (byte) ((sbox[(state[byteIndexTables[2][3]] >>> 8) & 0xFF] ^ roundKey4 >>> 8));
        out[outOffset++] = (byte) ((sbox[state[byteIndexTables[3][3]] & 0xFF] ^ roundKey4));
    }

    @Override
    public int available() throws IOException {
        // Reports only the bytes left in the current decrypted block: 16 just after a full block
        // is decrypted, and 0 once the last block is drained.
        return refillBuffer() - blockPos;
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public synchronized void mark(int readlimit) {
    }

    /**
     * mark and reset do nothing, so a caller cannot rewind this stream.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        // The block length returned is ignored here. Once the last block is drained, refillBuffer
        // leaves blockPos at blockLen and this returns -1.
        refillBuffer();
        if (blockPos >= blockLen) {
            return -1;
        }
        // Masking with 255 returns 0 to 255, so a 0xFF byte is not mistaken for end of stream.
        return plainBlock[blockPos++] & 255;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            try {
                short offset = 5;
                short keySeed = (byte) (nameKey[offset] + 1);
                Object[] temp = new Object[1];
                buildName(keySeed, keySeed, (byte) keySeed, temp);
                // The method is looked up on InputStream but invoked on this stream with (buffer,
                // 0, buffer.length), so virtual dispatch reaches the three-argument override
                // below.
                return (int) InputStream.class.getMethod((String) temp[0], byte[].class, int.class, int.class).invoke(this, buffer, 0, buffer.length);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Copies one byte at a time and refills as needed. A length of 0 returns 0 without
        // touching the wrapped stream.
        for (int i = offset, end = offset + length; i < end; i++) {
            refillBuffer();
            if (blockPos >= blockLen) {
                if (i != offset) {
                    // End of data partway through returns the bytes copied so far. -1 is returned
                    // only when nothing was copied.
                    return i - offset;
                }
                return -1;
            }
            buffer[i] = plainBlock[blockPos++];
        }
        return length;
    }

    @Override
    public synchronized void reset() throws IOException {
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            long skipped;
            int read;

            // Calls the decoded no-argument method on this stream once for each byte counted and
            // stops when it returns -1. A byteCount of zero or less returns 0.
            for (skipped = 0L; skipped < byteCount; skipped++) {
                try {
                    short offset = 5;
                    short keySeed = (byte) (nameKey[offset] + 1);
                    Object[] temp = new Object[1];
                    buildName(keySeed, keySeed, (byte) keySeed, temp);
                    read = (int) InputStream.class.getMethod((String) temp[0]).invoke(this);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                if (read == -1) {
                    break;
                }
            }
            return skipped;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and the unchecked cast is erased,
        // so the original throwable leaves unchanged. The return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
