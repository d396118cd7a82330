package com.stripe.bbpos.bbdevice;

/**
 * Base of the handlers that answer one reader request: each handler sends its response through
 * {@link #commandSender} and reports what the host should do to {@link #callback}. The request
 * parser is taken for the handlers' signature only; none of them reads it yet.
 */
public abstract class CommandLayerHandler {
  protected final CommandSender commandSender;
  protected CommandLayerCallback callback;

  CommandLayerHandler(RequestParser requestParser, ResponseWriter responseWriter) {
    this.commandSender = new CommandSender(responseWriter);
  }

  /** Sets the host callback that the handler reports to. */
  public void setCallback(CommandLayerCallback callback) {
    this.callback = callback;
  }
}
