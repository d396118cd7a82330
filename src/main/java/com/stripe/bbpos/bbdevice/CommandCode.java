package com.stripe.bbpos.bbdevice;

/** Commands of the reader's command layer that the host answers. */
public enum CommandCode {
  DISPLAY_APPLICATION_LABEL
}
