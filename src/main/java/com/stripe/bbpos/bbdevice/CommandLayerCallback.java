package com.stripe.bbpos.bbdevice;

/** Host side of the command layer: what the reader asks the host to do. */
public interface CommandLayerCallback {
  /** Shows the card application's label; empty when the card gave none. */
  void displayApplicationLabel(String label);
}
