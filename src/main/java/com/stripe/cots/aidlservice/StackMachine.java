/*
 * A small stack interpreter: the caller sets intOperand or objectValue, calls runOp with one
 * opcode, then reads flag or objectResult. The int and object arrays share a single stackPointer,
 * so an int pushed at index n and an object pushed at index n occupy the same position in
 * different arrays. Several ops write an int without clearing the object slot at the same index,
 * or the reverse. The constructors preload object slots 8 and 9 and int slots 10 and 11. The ops
 * reach these slots only through the fixed index 8 or when the pointer climbs that high. Any
 * pointer movement beyond 0 to 11 throws ArrayIndexOutOfBoundsException.
 */
package com.stripe.cots.aidlservice;

public class StackMachine {
    public long longOperand;
    public long longValue;
    public double doubleOperand;
    public double doubleValue;
    public Object objectValue;
    /**
     * Twelve slots each; pushes past index 11 or pops below 0 throw rather than grow or clamp.
     */
    final private int[] intStack = new int[12];
    final private long[] longStack = new long[12];
    final private float[] floatStack = new float[12];
    final private double[] doubleStack = new double[12];
    final private Object[] objectStack = new Object[12];

    public int intOperand;
    public float floatOperand;
    public float floatValue;
    /**
     * Index of the next free slot; the top entry is at stackPointer - 1.
     */
    private int stackPointer;
    /**
     * Separate read cursor used only by ops 0x03 and 0x08. It starts at -1, so either op run
     * before 0x02 sets it throws ArrayIndexOutOfBoundsException.
     */
    private int readIndex;

    // receives the object taken off the stack by ops 0x03 and 0x0E
    public Object objectResult;
    // receives int values and null/zero tests
    public int flag;


    public StackMachine() {
        stackPointer = 0;
        readIndex = -1;
    }

    /**
     * Slot 8 is the source for ops 0x01, 0x2A and 0x2C, and it survives until a push reaches index
     * 8.
     */
    public StackMachine(Object objectVal) {
        objectStack[8] = objectVal;
        stackPointer = 0;
        readIndex = -1;
    }

    public StackMachine(Object objectVal,Object remoteService) {
        objectStack[8] = objectVal;
        objectStack[9] = remoteService;
        stackPointer = 0;
        readIndex = -1;
    }

    /**
     * Int slots 10 and 11 are read only when stackPointer or readIndex reaches them.
     */
    public StackMachine(Object objectVal,Object remoteService,int intVal, int fromLocal) {
        objectStack[8] = objectVal;
        objectStack[9] = remoteService;
        intStack[10] = intVal;
        intStack[11] = fromLocal;
        stackPointer = 0;
        readIndex = -1;
    }

    // executes one opcode; returns 0 if it was handled, otherwise the opcode itself
    public int runOp(int op){
        switch( op ){
            case 0x01:
                objectStack[stackPointer++] = objectStack[8];
                break;
            case 0x02:  // intOperand = amount to pop
                // Entries are not cleared, so 0x03 and 0x08 can then walk upward through them:
                // with stackPointer 5 and intOperand 2, both end at 3, and successive 0x03 calls
                // read object slots 3 and 4.
                stackPointer = stackPointer - intOperand;
                readIndex = stackPointer;
                break;
            case 0x03: // current read position assigned to objectResult
                objectResult = objectStack[readIndex];
                // Nulling after the read keeps the array from retaining the reference, and the
                // cursor advances for the next 0x03.
                objectStack[readIndex++] = null;
                break;
            case 0x04:
                objectStack[stackPointer++] = objectValue;
                break;
            case 0x05: // pop and test for null
                // flag is 1 for null and 0 otherwise; the popped slot is cleared.
                flag =  objectStack[--stackPointer] == null ? 1 : 0;
                objectStack[stackPointer] = null;
                break;
            case 0x06: // duplicate top
                // Only the object array is copied; the int slot at the new index keeps whatever it
                // held.
                objectStack[stackPointer] = objectStack[stackPointer - 1];
                stackPointer++;
                break;
            case 0x07:
                objectStack[--stackPointer] = null;
                break;
            case 0x08:
                // Reads without clearing, so the same int stays in the array.
                flag =intStack[readIndex++];
                break;
            case 0x09:
                intStack[stackPointer++] = intOperand;
                break;

            case 0x0A:
                intStack[stackPointer++] = 0;
                break;
            case 0x0B:
            {
                // Net effect: the top object becomes null and stackPointer ends where it started.
                int start = stackPointer-1;
                objectStack[start] = null;
                stackPointer = start + 1;
                objectStack[start] = null;
                break;
            }
            case 0x0C:
                // Trace from pointer n: slots n and n+1 get 2, the pointer drops back to n+1, then
                // slot n becomes 2 % 2 = 0, so one 0 is pushed.
                intStack[stackPointer++]=2;
                intStack[stackPointer++]=2;
                stackPointer--;
                intStack[stackPointer-1] = intStack[stackPointer-1] % intStack[stackPointer];
                break;
            // Handled as a no-op and still returns 0.
            case 0x0D:
                break;
            case 0x0E: // top object assigned to objectResult, stack pointer unchanged
                objectResult = objectStack[stackPointer - 1];
                objectStack[stackPointer - 1] = null;
                break;
            case 0x0F:
                intStack[stackPointer++] = 1;
                break;
            case 0x10:
            {
                // The local holds the index of the removed entry, not a count: [5, 3] becomes [8].
                int amountPopped = --stackPointer;
                intStack[stackPointer -1] += intStack[amountPopped];
                break;
            }
            case 0x11:
            {
                // Java evaluates the left index before the right side, so this pushes a copy of
                // the top. The 128 then goes above it, and the modulo folds them back into one
                // entry: top 300 pushes 300 % 128 = 44. A negative top keeps its sign, so -5 gives
                // -5.
                intStack[stackPointer++] = intStack[stackPointer-2];
                intStack[stackPointer++] = 128;
                intStack[--stackPointer-1] %= intStack[stackPointer];
                break;
            }
            case 0x12:
                intStack[stackPointer++]=2;
                break;
            case 0x13:
                // Pops the divisor and leaves the remainder; a zero divisor throws
                // ArithmeticException.
                intStack[--stackPointer - 1] %= intStack[stackPointer];
                break;
            case 0x14:  // compare to 0
                // flag is 1 for a nonzero value; op 0x20 gives the opposite result.
                flag=intStack[--stackPointer] == 0 ? 0 : 1;
                break;
            case 0x15:
                objectStack[stackPointer++] = null;
                break;
            case 0x16:
            {
                // Writes into the free slot before moving the pointer, so the stack needs room. A
                // top of 10 becomes [125, 125].
                intStack[stackPointer] = 115;
                intStack[stackPointer - 1] += intStack[stackPointer];
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer++;
                break;
            }
            case 0x17:
                intStack[stackPointer++] = 128;
                break;
            case 0x18:
                // Pops the top int into flag.
                flag = intStack[--stackPointer];
                break;
            case 0x19:
                intStack[stackPointer++] = 1;
                break;
            case 0x1A:
            {
                intStack[stackPointer++] =49;
                break;
            }
            case 0x1B:
            {
                intStack[stackPointer++] =92;
                break;
            }
            case 0x1C:
            {
                intStack[stackPointer++] =88;
                break;
            }
            case 0x1D: // clear the object stack and put objectValue at index 0
            {
                // Clears only object slots below the pointer; int slots and preloaded slots above
                // it are kept.
                int index = stackPointer-1;
                while (index>= 0 ){
                    objectStack[index--] = null;
                }
                stackPointer = 1;
                objectStack[0] = objectValue;
                break;
            }

            case 0x1E:
            {
                // Same pattern as 0x16 with 7: top 10 becomes [17, 17].
                intStack[stackPointer] = 7;
                intStack[stackPointer - 1] += intStack[stackPointer];
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer++;
                break;
            }
            case 0x1F:
                // The 128 lands in the free slot without being pushed; top 200 becomes 72.
                intStack[stackPointer] = 128;
                intStack[stackPointer - 1] %= intStack[stackPointer];
                break;
            case 0x20:
                flag =intStack[--stackPointer] != 0 ? 0 : 1;
                break;
            case 0x21:
                // Reduces the top to its parity, keeping the sign: 7 gives 1, -7 gives -1.
                intStack[stackPointer] = 2;
                intStack[stackPointer - 1] %= intStack[stackPointer];
                break;
            case 0x22:
                intStack[stackPointer++] = 2;
                intStack[stackPointer++] = 2;
                break;
            case 0x23:
                // With the pointer at n, the remainder is written at n-2 and the pointer ends at
                // n-2. The result therefore sits in the next free slot, and the object there is
                // cleared.
                intStack[--stackPointer -1] %= intStack[stackPointer];
                objectStack[--stackPointer] = null;
                break;
            case 0x24:
                intStack[stackPointer++] = 97;
                break;
            case 0x25:
                // Below becomes the sum, the top copies it, then 128 is pushed: [3, 4] becomes [7,
                // 7, 128].
                intStack[stackPointer - 2] += intStack[stackPointer - 1];
                intStack[stackPointer - 1] = intStack[stackPointer - 2];
                intStack[stackPointer++] = 128;
                break;
            case 0x26:
            {
                // The object below must be an int[]; anything else throws ClassCastException and
                // null throws NullPointerException.
                objectStack[stackPointer++] = null;
                // Keeps the int array below and pushes its length.
                Object array = objectStack[stackPointer - 2];
                objectStack[stackPointer - 1] = null;
                intStack[stackPointer - 1] = ((int[]) array).length;
                break;
            }
            case 0x27:
                intStack[stackPointer++] = 22;
                break;
            case 0x28:
                intStack[stackPointer++] = 63;
                break;
            case 0x29:
                // Pushes three zeros.
                intStack[stackPointer++] = 0;
                intStack[stackPointer++] = 0;
                intStack[stackPointer++] = 0;
                break;
            case 0x2A:
                // Replaces the top object with slot 8 without moving the pointer.
                objectStack[stackPointer - 1] = null;
                objectStack[stackPointer - 1] = objectStack[8];
                break;
            case 0x2B:
                objectStack[stackPointer++] = null;
                objectStack[stackPointer++] = null;
                break;
            case 0x2C:
                objectStack[stackPointer++] = objectStack[8];
                objectStack[stackPointer++] = null;
                break;
            case 0x2D:
                // The int and the null go to consecutive indices, so the pointer rises by 2 and
                // the 3 has no object beside it.
                intStack[stackPointer++] = 3;
                objectStack[stackPointer++] = null;
                break;
            case 0x2E:
                // Takes the top modulo 2 and then pops that entry, also clearing its object slot.
                intStack[stackPointer] = 2;
                intStack[stackPointer - 1] %= intStack[stackPointer];
                objectStack[--stackPointer] = null;
                break;
            case 0x2F:
                intStack[stackPointer++] = 121;
                break;
            case 0x30:
                // Like 0x25 without the trailing 128: [3, 4] becomes [7, 7].
                intStack[stackPointer - 2] += intStack[stackPointer - 1];
                intStack[stackPointer - 1] = intStack[stackPointer - 2];
                break;
            case 0x31:
                objectStack[stackPointer++] = null;
                intStack[stackPointer++] = 1;
                objectStack[stackPointer++] = null;
                break;
            case 0x32:
                intStack[stackPointer++] = 3;
                break;
            case 0x33: // duplicate top of int stack
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer++;
                break;
            case 0x34:
            {
                intStack[stackPointer] = 121;
                intStack[stackPointer - 1] += intStack[stackPointer];
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer++;
                break;
            }
            case 0x35:
                intStack[stackPointer++] = 65;
                break;
            case 0x36:
                intStack[stackPointer++] = 29;
                break;
            case 0x37:
                intStack[stackPointer++] = 0;
                break;
            case 0x38:
                // Integer division truncating toward zero: [7, 2] becomes [3] and [-7, 2] becomes
                // [-3]. A zero divisor throws ArithmeticException.
                intStack[--stackPointer - 1] /= intStack[stackPointer];
                break;
            case 0x39:
                intStack[stackPointer++] = 50;
                break;
            case 0x3A:
                intStack[stackPointer++] = 4;
                break;
            case 0x3B:
                // Copies the top into flag without popping it.
                flag = intStack[stackPointer - 1];
                break;
            case 0x3C:
                // Adds 13 in place; the 13 is left in the free slot above.
                intStack[stackPointer] = 13;
                intStack[stackPointer - 1] += intStack[stackPointer];
                break;
            case 0x3D:
                // Pushes a copy of the top and then 128; a following 0x13 turns these into top %
                // 128.
                intStack[stackPointer] = intStack[stackPointer - 1];
                intStack[stackPointer + 1] = 128;
                stackPointer += 2;
                break;
            case 0x3E:
            {
                // A top of 200 becomes [2, 76], with a 0 written into the free slot above.
                intStack[stackPointer] = 76;
                intStack[stackPointer + 1] = 0;
                stackPointer++;
                // Divides the entry below by 76 and leaves 76 on top.
                intStack[stackPointer - 2] /= intStack[stackPointer - 1];
                break;
            }
            case 0x3F:
                // Adds 27 to the top in place.
                intStack[stackPointer] = 27;
                intStack[stackPointer - 1] += intStack[stackPointer];
                break;
            case 0x40:
                intStack[stackPointer++] = 7;
                break;
            case 0x41:
                intStack[stackPointer++] = 91;
                break;
            case 0x42:
                intStack[stackPointer++] = 55;
                break;
            case 0x43:
            {
                // Adds 45 to the top and pushes a copy: 10 becomes [55, 55].
                intStack[stackPointer] = 45;
                intStack[stackPointer - 1] += intStack[stackPointer];
                intStack[stackPointer] = intStack[stackPointer - 1];
                stackPointer++;
                break;
            }
            case 0x44:
                intStack[stackPointer++] = 33;
                break;
            case 0x45:
                // Adds 65 to the top in place.
                intStack[stackPointer] = 65;
                intStack[stackPointer - 1] += intStack[stackPointer];
                break;
            case 0x46: // replace the top object, an int array, by its length
            {
                Object array = objectStack[stackPointer - 1];
                objectStack[stackPointer - 1] = null;
                intStack[stackPointer - 1] = ((int[]) array).length;
                // The final decrement moves the pointer below the length. The length is left in
                // the next free slot, where the next int push overwrites it.
                objectStack[--stackPointer] = null;
                break;
            }
            default:
                // Op 0 is not a case, so runOp(0) also returns 0, which looks the same as a
                // handled op.
                return op;
        }
        return 0;
    }
}
