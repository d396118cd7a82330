/*
 * Decrypts a stream of 8-byte ciphertext blocks one block at a time and hands out the plaintext
 * through read, available and skip. fillBuffer fetches the bytes of each block from the wrapped
 * stream through InputStream methods looked up by reflection, and processBlock turns those bytes
 * into two ints for BlockCipher.crypt using the round keys from KeySchedule. One value is always
 * fetched ahead; a negative one marks the current block as the last, and that block's own last
 * byte then shortens it. In mode 2, each decrypted block is XORed with the previous ciphertext
 * block, seeded by the initial value, as in cipher block chaining.
 */
package com.sylatix.terminalsdk.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream of decrypted data where the input is block-structured ciphertext in 8-byte blocks.
 * In the last block, the final byte gives the number of bytes to drop from the end of that block.
 */
public class DecryptingInputStream extends FilterInputStream {

    private static byte[] decodeTable = {};

    public static final int DECODE_KEY = 211;

    private byte[] block;
    private byte[] chainBlock;
    private byte[] scratchBlock;
    /**
     * Two-int output array that BlockCipher.crypt fills with the decrypted halves of the block.
     */
    private int[] checkValue;
    private int blockPos;
    private int blockLimit;
    /**
     * Integer.MAX_VALUE is a marker meaning no look-ahead value has been fetched yet; afterwards
     * it holds the next value, whose low byte becomes the first byte of the next block.
     */
    private int streamAvailable = Integer.MAX_VALUE;
    private final int rounds;
    private KeySchedule keySchedule;
    private int mode;

    /**
     *
     * @param in the input stream
     * @param key the key
     * @param iv an initial value, used only when mode is 2
     * @param rounds the number of rounds, clamped between 3 and 16
     * @param ede passed on to the key schedule
     * @param mode 2 = blocks are chained with the initial value; any other value decrypts each block on its own
     * @throws IOException
     */
    public DecryptingInputStream(InputStream in, int[] key, byte[] iv, int rounds, boolean ede, int mode) throws IOException {
        super(in);
        // Out-of-range counts are clamped rather than rejected: 20 becomes 16 and 1 becomes 3.
        this.rounds = Math.min(Math.max(rounds, 3), 16); // clamped between 3 and 16
        block = new byte[8];
        chainBlock = new byte[8];
        scratchBlock = new byte[8];
        checkValue = new int[2];
        // force read of first block
        blockPos = 8;
        // With blockPos equal to blockLimit, the first read finds the block used up and calls
        // fillBuffer.
        blockLimit = 8;
        this.mode = mode;
        // The initial value is copied only in mode 2, so other modes never read it.
        if (mode == 2)
            System.arraycopy(iv, 0, chainBlock, 0, 8);
        keySchedule = new KeySchedule(key, this.rounds, true, ede);
    }

    /**
     * Builds a string from decodeTable; the length is lengthFactor * 2 + 4, for example 3 gives 10
     * characters, and String(byte[], 0) turns each byte into a char whose high byte is zero.
     */
    private static void decodeString(short lengthFactor, short offsetFactor, byte seed, Object[] out) {
        int index = 4 - offsetFactor * 2;
        byte[] table = decodeTable;
        int length = lengthFactor * 2 + 4;
        int seedValue = seed * 2 + 114;
        byte[] decoded = new byte[length];
        // holds the last index first, then the running value
        int value = length - 1;
        decode:
        {
            int step;
            int pos;
            int lastIndex;
            if (table == null) {
                step = seedValue;
                pos = 0;
                lastIndex = value;
            } else {
                decoded[0] = (byte) seedValue;
                pos = 1;
                if (value == 0) {
                    break decode;
                }
                step = table[index];
                lastIndex = value;
                value = seedValue;
            }
            while (true) {
                index++;
                int current = pos;
                value = value - step - 5;
                decoded[current] = (byte) value;
                pos = current + 1;
                if (current == lastIndex) {
                    break;
                }
                step = table[index];
            }
        }
        out[0] = new String(decoded, 0);
    }

    /**
     * Decrypts the next block once the current one has been consumed.
     *
     * @return the number of valid bytes in the current block
     * @throws IOException
     */
    private int fillBuffer() throws IOException
    {
        try {
            if (streamAvailable == Integer.MAX_VALUE) {
                int value;
                try {
                    // The method is looked up by name on InputStream each time and invoked on the
                    // wrapped stream, not on this object.
                    byte nameKey = (byte) (decodeTable[5] + 1);
                    Object[] methodName = new Object[1];
                    decodeString(nameKey, nameKey, nameKey, methodName);
                    value = (Integer) InputStream.class.getMethod((String) methodName[0], (Class<?>[]) null)
                            .invoke(in, (Object[]) null);
                } catch (Throwable throwable) {
                    // Reflection wraps an exception thrown by the invoked method, so its cause is
                    // thrown instead to surface the original exception.
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                streamAvailable = value;
            }
            // A new block is fetched only once the current one is fully used; otherwise the cached
            // blockLimit is returned.
            if (blockPos == 8) {
                // the first byte of the block is already known; fill the rest
                block[0] = (byte)streamAvailable;
                // A negative look-ahead value means the wrapped stream has ended, so blockLimit
                // stays as it is and read sees blockPos at or past it.
                if (streamAvailable < 0)
                    return blockLimit;  // no byte left: end of stream
                // Bytes 1 to 7 are gathered in a loop because one call may return fewer than asked
                // for.
                int filled = 1;
                do {
                    int n;
                    try {
                        Object[] args = {block, filled, 8 - filled};
                        byte nameKey = (byte) (decodeTable[5] + 1);
                        Object[] methodName = new Object[1];
                        decodeString(nameKey, nameKey, nameKey, methodName);
                        n = (Integer) InputStream.class
                                .getMethod((String) methodName[0], byte[].class, int.class, int.class).invoke(in, args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    if (n <= 0)
                        break;
                    filled += n;
                } while (filled < 8);
                // Ciphertext that does not end on an 8-byte boundary is rejected here.
                if (filled < 8)
                    throw new IllegalStateException("unexpected block size");
                processBlock();
                int value;
                try {
                    byte nameKey = (byte) (decodeTable[5] + 1);
                    Object[] methodName = new Object[1];
                    decodeString(nameKey, nameKey, nameKey, methodName);
                    value = (Integer) InputStream.class.getMethod((String) methodName[0], (Class<?>[]) null)
                            .invoke(in, (Object[]) null);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                // This next look-ahead decides whether the block just decrypted is the last one.
                streamAvailable = value;
                // now have a block - may be partial amount if length is negative
                blockPos = 0;
                // In the last block the final byte gives how many bytes to drop; for example 3 in
                // block[7] gives blockLimit 5.
                blockLimit = streamAvailable >= 0 ? 8 : 8 - (block[7] & 0xFF);
            }
            return blockLimit;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void xorWithChain() {
        for (int i = 0; i < 8; i++) {
            block[i] ^= chainBlock[i];
        }
    }

    /**
     * In mode 2 the ciphertext is saved before decryption, because it becomes the chaining value
     * for the next block.
     */
    private void processBlock() {
        if (mode == 2) {
            System.arraycopy(block, 0, scratchBlock, 0, block.length);
        }
        // bytes to ints
        int v0 = (block[0] << 24) & 0xFF000000;
        v0 += (block[1] << 16) & 0xFF0000;
        v0 += (block[2] << 8) & 0xFF00;
        v0 += block[3] & 0xFF;
        int v1 = (block[4] << 24) & 0xFF000000;
        v1 += (block[5] << 16) & 0xFF0000;
        v1 += (block[6] << 8) & 0xFF00;
        v1 += block[7] & 0xFF;
        BlockCipher.crypt(v0, v1, false, rounds, keySchedule.rounds, keySchedule.roundKeys, checkValue);
        v0 = checkValue[0];
        v1 = checkValue[1];
        // ints back to bytes
        block[0] = (byte)(v0 >> 24);
        block[1] = (byte)(v0 >> 16);
        block[2] = (byte)(v0 >> 8);
        block[3] = (byte)v0;
        block[4] = (byte)(v1 >> 24);
        block[5] = (byte)(v1 >> 16);
        block[6] = (byte)(v1 >> 8);
        block[7] = (byte)v1;
        if (mode == 2) {
            xorWithChain();
            // The saved ciphertext, not the plaintext, is what the next block is XORed with.
            System.arraycopy(scratchBlock, 0, chainBlock, 0, scratchBlock.length);
        }
    }

    @Override
    public int available() throws IOException {
        // Counts only the bytes left in the current decrypted block, not in the whole stream.
        fillBuffer();
        return blockLimit - blockPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        fillBuffer();
        if (blockPos >= blockLimit)
            return -1;
        return block[blockPos++] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // The copy goes byte by byte, calling fillBuffer before each one so that block boundaries
        // are crossed.
        int end = off + len;
        for (int i = off; i < end; i++) {
            fillBuffer();
            if (blockPos >= blockLimit)
                return i == off ? -1 : i - off;
            b[i] = block[blockPos++];
        }
        return len;
    }

    @Override
    public long skip(long n) throws IOException {
        try {
            long skipped = 0;
            while (skipped < n) {
                int value;
                try {
                    byte nameKey = (byte) (decodeTable[5] + 1);
                    Object[] methodName = new Object[1];
                    decodeString(nameKey, nameKey, nameKey, methodName);
                    // Unlike fillBuffer, this invokes the looked-up method on this stream, so
                    // skipped bytes go through decryption; counting stops when it returns -1 or n
                    // is reached.
                    value = (Integer) InputStream.class.getMethod((String) methodName[0], (Class<?>[]) null)
                            .invoke(this, (Object[]) null);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                if (value == -1)
                    break;
                skipped++;
            }
            return skipped;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Lets a checked Throwable pass out of methods that do not declare it; the return type lets
     * callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
