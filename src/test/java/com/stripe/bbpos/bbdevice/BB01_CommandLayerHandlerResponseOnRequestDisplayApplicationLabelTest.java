/*
 * Checks that sendApplicationLabel acknowledges DISPLAY_APPLICATION_LABEL with status 0 and then
 * hands the label to the callback. Both steps are recorded in events in call order. The label is
 * the ASCII text of TLV tag 50; without that tag an empty label is still sent.
 */
package com.stripe.bbpos.bbdevice;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class BB01_CommandLayerHandlerResponseOnRequestDisplayApplicationLabelTest {
  private final List<String> events = new ArrayList<>();
  private final BB01_CommandLayerHandlerResponseOnRequestDisplayApplicationLabel handler =
      new BB01_CommandLayerHandlerResponseOnRequestDisplayApplicationLabel(
          new RequestParser() {}, (code, status) -> events.add("ack " + code + " " + status));

  {
    // An instance initializer, so each test's fresh handler gets the callback after the field is
    // built.
    handler.setCallback(label -> events.add("label '" + label + "'"));
  }

  @Test
  public void acknowledgesThenShowsLabelOfTag50() {
    handler.sendApplicationLabel(Arrays.asList(
        new TlvEntry("9F06", new byte[] {(byte) 0xA0, 0x00}),
        new TlvEntry("50", "VISA CREDIT".getBytes(StandardCharsets.US_ASCII))));
    assertEquals(Arrays.asList("ack DISPLAY_APPLICATION_LABEL 0", "label 'VISA CREDIT'"), events);
  }

  @Test
  public void withoutTag50StillAcknowledgesAndShowsEmptyLabel() {
    handler.sendApplicationLabel(Collections.singletonList(new TlvEntry("84", new byte[] {1})));
    assertEquals(Arrays.asList("ack DISPLAY_APPLICATION_LABEL 0", "label ''"), events);
  }
}
