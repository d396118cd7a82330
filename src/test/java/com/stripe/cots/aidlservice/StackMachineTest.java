/*
 * Runs short op sequences on StackMachine and checks its public fields flag and objectResult
 * afterwards; intOperand and objectValue are set directly as inputs. A machine can be built empty
 * or around a value that later ops read. Errors in an op are not caught and reach the caller as
 * Java exceptions.
 */
package com.stripe.cots.aidlservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StackMachineTest {
  private static void run(StackMachine m, int... ops) {
    for (int op : ops) {
      // runOp returns 0 after a handled op; the helper fails at the first op that returns anything
      // else.
      assertEquals(0, m.runOp(op));
    }
  }

  @Test
  public void intOpsComputeOnTheSharedStack() {
    StackMachine m = new StackMachine();
    m.intOperand = 300;
    // 300 % 128 = 44, then + 4 = 48, then 48 / 2 = 24
    run(m, 0x09, 0x11, 0x3A, 0x10, 0x12, 0x38, 0x3B);
    assertEquals(24, m.flag);
    run(m, 0x37, 0x14);
    assertEquals(0, m.flag);
    run(m, 0x37, 0x20);
    assertEquals(1, m.flag);
    // An op the machine does not handle is returned as is, instead of 0.
    assertEquals(0x99, m.runOp(0x99));
  }

  @Test
  public void objectOpsUseTheConstructorSlot() {
    Object service = new Object();
    StackMachine m = new StackMachine(service);
    run(m, 0x01, 0x15, 0x05);
    assertEquals(1, m.flag);
    run(m, 0x0E);
    assertSame(service, m.objectResult);
    m.objectValue = "value";
    m.intOperand = 1;
    // 0x1D clears slots 3..0 and leaves only objectValue; 0x02 pops it and reads from there.
    run(m, 0x01, 0x01, 0x01, 0x1D, 0x02, 0x03);
    assertSame("value", m.objectResult);
    run(m, 0x03);
    assertNull(m.objectResult);
  }

  @Test
  public void lengthAndDivisionByConstantUseTheEntryBelow() {
    StackMachine m = new StackMachine(new int[] {4, 5, 6});
    run(m, 0x01, 0x26, 0x3B);
    assertEquals(3, m.flag);
    // 97 / 76 = 1, with 76 left on top
    run(m, 0x24, 0x3E, 0x18, 0x18);
    assertEquals(1, m.flag);
  }

  @Test(expected = ClassCastException.class)
  public void lengthOfNonIntArrayThrows() {
    run(new StackMachine("not an array"), 0x01, 0x46);
  }

  @Test(expected = ArithmeticException.class)
  public void moduloByZeroThrows() {
    run(new StackMachine(), 0x37, 0x37, 0x13);
  }

  @Test(expected = ArrayIndexOutOfBoundsException.class)
  public void readingBeforePopThrows() {
    // A fresh machine has nothing to read, so this first op fails with an index error rather than
    // a return code.
    new StackMachine().runOp(0x08);
  }
}
