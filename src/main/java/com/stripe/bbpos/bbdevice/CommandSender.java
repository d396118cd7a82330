package com.stripe.bbpos.bbdevice;

/** Sends a handler's response, a command code and a status byte, through the ResponseWriter. */
public class CommandSender {
  private final ResponseWriter responseWriter;

  CommandSender(ResponseWriter responseWriter) {
    this.responseWriter = responseWriter;
  }

  /** Sends the response to the reader; status 0 acknowledges the request. */
  public void sendResponse(CommandCode commandCode, byte status) {
    responseWriter.writeResponse(commandCode, status);
  }
}
