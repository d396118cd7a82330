/*
 * Answers a display-application-label request by first acknowledging it with status 0, then
 * passing the value of TLV tag 50, converted to a string, to the callback.
 */
package com.stripe.bbpos.bbdevice;

import java.util.List;

public class BB01_CommandLayerHandlerResponseOnRequestDisplayApplicationLabel extends CommandLayerHandler {
  BB01_CommandLayerHandlerResponseOnRequestDisplayApplicationLabel(RequestParser requestParser, ResponseWriter responseWriter) {
    super(requestParser, responseWriter);
  }

  void sendApplicationLabel(List<TlvEntry> appCfg) {
    // Tag 50 holds the application label
    TlvEntry tlv = TlvParser.find(appCfg, "50");
    commandSender.sendResponse(CommandCode.DISPLAY_APPLICATION_LABEL, (byte)0);
    if (tlv != null) {
      callback.displayApplicationLabel(TlvEncoder.bytesToString(tlv.value));
    } else {
      // A missing tag still produces a callback with an empty label, so the display request is
      // always followed by a label.
      callback.displayApplicationLabel("");
    }
  }
}
