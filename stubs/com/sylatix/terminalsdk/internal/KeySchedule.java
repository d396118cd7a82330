/*
 * Stand-in for the hidden key schedule of the block cipher behind DecryptingInputStream, the
 * SDK's stream of encrypted resources. It decodes nothing and builds no key schedule: the
 * constructor fails plainly, so creating the stream fails.
 */
package com.sylatix.terminalsdk.internal;

public final class KeySchedule {
    public final int rounds;
    public final int[] roundKeys;

    public KeySchedule(int[] key, int rounds, boolean decrypt, boolean ede) {
        throw new UnsupportedOperationException("KeySchedule is a stand-in: hidden resources are not decrypted");
    }
}
