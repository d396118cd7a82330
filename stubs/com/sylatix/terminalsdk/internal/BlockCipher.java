/*
 * Stand-in for the hidden block cipher behind DecryptingInputStream, the SDK's stream of encrypted
 * resources. It decodes nothing: crypt fails plainly.
 */
package com.sylatix.terminalsdk.internal;

public final class BlockCipher {
    private BlockCipher() {
    }

    public static void crypt(int v0, int v1, boolean encrypt, int rounds, int scheduleRounds, int[] roundKeys, int[] out) {
        throw new UnsupportedOperationException("BlockCipher is a stand-in: hidden resources are not decrypted");
    }
}
