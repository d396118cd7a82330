/*
 * Decrypts a stream of 16-byte blocks with a table-driven block cipher and serves the plaintext
 * through the InputStream API. The constructor expands the key into round keys with CipherTables
 * and inverts each supplied byte permutation table. fillBlock reads one ciphertext block at a
 * time, decrypts it into buffer with processBlock, and reads one byte ahead so the final block can
 * be recognized. In that final block, the last byte says how many trailing bytes to drop. Every
 * read, skip and available call goes through fillBlock, and mark and reset do nothing.
 */
package com.solravia.cipher;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInputStream {
    private final int rounds;
    private final int[] roundKeys;
    /**
     * If forwardTables[i][j] is v, then inverseTables[i][v] is j. processBlock uses the first four
     * tables to choose which state word feeds each byte position.
     */
    private final byte[][] inverseTables;
    /**
     * The four 32-bit working words of the block being decrypted, reused for every block.
     */
    private final int[] state = new int[4];
    private final byte[] block = new byte[16];
    /**
     * Decrypted bytes of the current block, indexed by position and limit.
     */
    private final byte[] buffer = new byte[16];
    private int pending = Integer.MAX_VALUE;  // sentinel = not yet read ahead
    private int position = 16;  // start exhausted
    /**
     * End of the valid bytes in buffer: 16 normally, and less for the final block.
     */
    private int limit = 16;

    public DecryptingInputStream(InputStream input, int rounds, byte[] key, byte[][] forwardTables) {
        super(input);
        this.rounds = rounds;
        // processBlock reads the first four words, four per middle round and four for the last
        // round, so expandKey must yield at least 4 * (rounds + 1) words.
        this.roundKeys = CipherTables.expandKey(key, rounds);
        this.inverseTables = new byte[forwardTables.length][];
        for (int i = 0; i < forwardTables.length; ++i) {
            inverseTables[i] = new byte[forwardTables[i].length];
            for (int j = 0; j < forwardTables[i].length; ++j) {
                // Each forward entry must be a distinct index within its table's length. A
                // negative or too-large byte throws ArrayIndexOutOfBoundsException, and duplicates
                // leave some inverse slots at 0.
                inverseTables[i][forwardTables[i][j]] = (byte) j;
            }
        }
    }

    @Override
    public final synchronized void mark(int readlimit) {
        // mark/reset not supported
    }

    @Override
    public final synchronized void reset() throws IOException {
        // mark/reset not supported
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    @Override
    public final int read() throws IOException {
        fillBlock();
        if (position >= limit) {
            return -1;
        }
        // Masked to 0 to 255 so a 0xFF byte is not mistaken for the -1 end-of-stream value.
        return buffer[position++] & 0xFF;
    }

    @Override
    public final int read(byte[] out) throws IOException {
        return read(out, 0, out.length);
    }

    @Override
    public final int read(byte[] out, int offset, int length) throws IOException {
        for (int i = offset; i < offset + length; ++i) {
            fillBlock();
            if (position >= limit) {
                // Returns the count copied so far, or -1 only when nothing was copied.
                return (i == offset) ? -1 : (i - offset);
            }
            out[i] = buffer[position++];
        }
        return length;
    }

    @Override
    public final long skip(long n) throws IOException {
        // Skips by reading one byte at a time, so skipped bytes are still decrypted. It returns
        // fewer than n at end of stream.
        long skipped = 0;
        while (skipped < n) {
            if (read() == -1) {
                break;
            }
            skipped++;
        }
        return skipped;
    }

    @Override
    public final int available() throws IOException {
        fillBlock();
        // Counts only the bytes left in the decrypted buffer, and may read and decrypt a block to
        // report them.
        return limit - position;
    }

    @Override
    public final void close() throws IOException {
        super.close();
    }

    private int fillBlock() throws IOException {
        if (pending == Integer.MAX_VALUE) {
            // The first call reads one byte ahead. After that, pending holds the byte following
            // the current block.
            pending = in.read();  // prime
        }
        if (position == 16) {
            // The first byte of this 16-byte block was already read ahead into pending.
            block[0] = (byte) pending;
            // With no byte left (empty input, or past a final block whose pad byte is 0), position
            // stays at or past limit, so the callers see end of stream.
            if (pending < 0) {
                return limit;
            }
            int i = 1;
            for (; i < 16; ) {
                int n = in.read(block, i, 16 - i);
                if (n <= 0) {
                    break;
                }
                i += n;
            }
            if (i < 16) {
                // A block cut short by end of stream throws rather than being decrypted.
                throw new IllegalStateException("unexpected block size");
            }
            processBlock(block, buffer);
            // Peek the next byte to detect last-block padding marker
            pending = in.read();
            position = 0;
            // For example, if the peek returns -1 and buffer[15] is 5, only 11 bytes are served.
            // position reaches 16 only after a full block, so a shortened final block never
            // triggers another read.
            limit = (pending >= 0) ? 16 : (16 - (buffer[15] & 0xFF));
        }
        return limit;
    }

    private void processBlock(byte[] in, byte[] out) {
        // Ciphertext bytes are packed big-endian into four words and XORed with the first four
        // round keys.
        state[0] = (in[0] << 24 | (in[1] & 0xFF) << 16 | (in[2] & 0xFF) << 8 | (in[3] & 0xFF)) ^ roundKeys[0];
        state[1] = (in[4] << 24 | (in[5] & 0xFF) << 16 | (in[6] & 0xFF) << 8 | (in[7] & 0xFF)) ^ roundKeys[1];
        state[2] = (in[8] << 24 | (in[9] & 0xFF) << 16 | (in[10] & 0xFF) << 8 | (in[11] & 0xFF)) ^ roundKeys[2];
        state[3] = (in[12] << 24 | (in[13] & 0xFF) << 16 | (in[14] & 0xFF) << 8 | (in[15] & 0xFF)) ^ roundKeys[3];

        byte[] s0 = inverseTables[0], s1 = inverseTables[1], s2 = inverseTables[2], s3 = inverseTables[3];

        int ki = 4;
        for (int round = 1; round < rounds; ++round) {
            // Each new word takes its four bytes from the state words chosen by the inverse
            // tables, looks them up in the four round tables and XORs in the next round key.
            int i0 = t0Table[state[s0[0]] >>> 24] ^ t1Table[(state[s1[0]] >>> 16) & 0xFF] ^ t2Table[(state[s2[0]] >>> 8) & 0xFF] ^ t3Table[state[s3[0]] & 0xFF] ^ roundKeys[ki + 0];
            int i1 = t0Table[state[s0[1]] >>> 24] ^ t1Table[(state[s1[1]] >>> 16) & 0xFF] ^ t2Table[(state[s2[1]] >>> 8) & 0xFF] ^ t3Table[state[s3[1]] & 0xFF] ^ roundKeys[ki + 1];
            int i2 = t0Table[state[s0[2]] >>> 24] ^ t1Table[(state[s1[2]] >>> 16) & 0xFF] ^ t2Table[(state[s2[2]] >>> 8) & 0xFF] ^ t3Table[state[s3[2]] & 0xFF] ^ roundKeys[ki + 2];
            int i3 = t0Table[state[s0[3]] >>> 24] ^ t1Table[(state[s1[3]] >>> 16) & 0xFF] ^ t2Table[(state[s2[3]] >>> 8) & 0xFF] ^ t3Table[state[s3[3]] & 0xFF] ^ roundKeys[ki + 3];
            state[0] = i0; state[1] = i1; state[2] = i2; state[3] = i3;
            ki += 4;
        }

        // The last round uses the byte S-box instead of the round tables, XORing each byte with
        // the matching byte of the final round key; the byte cast drops the higher bits.
        int final0 = roundKeys[ki];
        out[0] = (byte) (sBox[state[s0[0]] >>> 24] ^ (final0 >>> 24));
        out[1] = (byte) (sBox[(state[s1[0]] >>> 16) & 0xFF] ^ (final0 >>> 16));
        out[2] = (byte) (sBox[(state[s2[0]] >>> 8) & 0xFF] ^ (final0 >>> 8));
        out[3] = (byte) (sBox[state[s3[0]] & 0xFF] ^ final0);

        final0 = roundKeys[ki + 1];
        out[4] = (byte) (sBox[state[s0[1]] >>> 24] ^ (final0 >>> 24));
        out[5] = (byte) (sBox[(state[s1[1]] >>> 16) & 0xFF] ^ (final0 >>> 16));
        out[6] = (byte) (sBox[(state[s2[1]] >>> 8) & 0xFF] ^ (final0 >>> 8));
        out[7] = (byte) (sBox[state[s3[1]] & 0xFF] ^ final0);

        final0 = roundKeys[ki + 2];
        out[8] = (byte) (sBox[state[s0[2]] >>> 24] ^ (final0 >>> 24));
        out[9] = (byte) (sBox[(state[s1[2]] >>> 16) & 0xFF] ^ (final0 >>> 16));
        out[10] = (byte) (sBox[(state[s2[2]] >>> 8) & 0xFF] ^ (final0 >>> 8));
        out[11] = (byte) (sBox[state[s3[2]] & 0xFF] ^ final0);

        final0 = roundKeys[ki + 3];
        out[12] = (byte) (sBox[state[s0[3]] >>> 24] ^ (final0 >>> 24));
        out[13] = (byte) (sBox[(state[s1[3]] >>> 16) & 0xFF] ^ (final0 >>> 16));
        out[14] = (byte) (sBox[(state[s2[3]] >>> 8) & 0xFF] ^ (final0 >>> 8));
        out[15] = (byte) (sBox[state[s3[3]] & 0xFF] ^ final0);
    }

    /**
     * These fields refer to CipherTables' arrays themselves, not copies.
     */
    private static final byte[] sBox = CipherTables.sBox;

    private static final int[] t0Table = CipherTables.roundTable0;
    private static final int[] t1Table = CipherTables.roundTable1;
    private static final int[] t2Table = CipherTables.roundTable2;
    private static final int[] t3Table = CipherTables.roundTable3;
}
