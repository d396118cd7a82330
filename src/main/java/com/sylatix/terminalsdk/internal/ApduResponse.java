package com.sylatix.terminalsdk.internal;

/**
 * Encapsulate an APDU response returned from the card.
 */
public final class ApduResponse {

    private byte[] response;

    private byte[] payload;

    private byte[] statusWord;

    private boolean success;

    /**
     * Construct an ApduResponse encapsulating a response from the card.
     *
     * @param response the card's response
     */
    public ApduResponse(byte[] response) {
        if (response != null && response.length >= 2) {
            // store the original response
            this.response = response;
            // split off payload and status words if present
            if (response.length > 2) {
                this.payload = new byte[response.length - 2];
                System.arraycopy(response, 0, this.payload, 0, response.length - 2);
            } else {
                this.payload = new byte[0];
            }
            this.statusWord = new byte[2];
            this.statusWord[0] = response[response.length - 2];
            this.statusWord[1] = response[response.length - 1];
            // success if status word is 9000
            this.success = (this.statusWord[0] & 0xFF) == 144 && this.statusWord[1] == 0;
        } else {
            this.success = false;
            this.payload = new byte[0];
            this.statusWord = new byte[2];
            this.response = new byte[2];
        }
    }

    /**
     * @return whether the response indicates successfully executed command
     */
    public final boolean isSuccess() {
        return success;
    }

    /**
     * Retrieves the SW1SW2 from the response.
     *
     * @return the status word, or {0x00,0x00} if the response does not meet the minimum length
     */
    public final byte[] getStatusWord() {
        return statusWord;
    }

    /**
     * Retrieves the payload of the response
     * @return the payload, or an empty array if the response does not meet the minimum length
     */
    public final byte[] getPayload() {
        return payload;
    }

    public static final byte[] EMPTY_TABLE = {};

    public static final int DECODE_KEY = 27;

    private static void decodeString(int lengthFactor, byte offsetFactor, byte seed, Object[] out) {
        int index = 48 - offsetFactor * 45;
        byte[] table = EMPTY_TABLE;
        int length = lengthFactor * 30 + 16;
        int value = seed + 98;
        byte[] decoded = new byte[length];
        if (table == null) {
            value = length + index - 2;
        }
        int pos = 0;
        while (true) {
            int next = pos + 1;
            decoded[pos] = (byte) value;
            if (next == length) {
                out[0] = new String(decoded, 0);
                return;
            }
            index++;
            value = value + table[index] - 2;
            pos = next;
        }
    }

    /**
     * Passes the status word to a static method resolved by reflection and returns its short result.
     */
    public final short invokeShortMethod() {
        try {
            try {
                Object[] args = {statusWord};
                byte[] table = EMPTY_TABLE;
                byte classKey = table[31];
                Object[] className = new Object[1];
                decodeString(classKey, classKey, classKey, className);
                Class<?> clazz = Class.forName((String) className[0]);
                byte methodKey = table[5];
                Object[] methodName = new Object[1];
                decodeString(methodKey, methodKey, methodKey, methodName);
                return (Short) clazz.getMethod((String) methodName[0], byte[].class).invoke(null, args);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
