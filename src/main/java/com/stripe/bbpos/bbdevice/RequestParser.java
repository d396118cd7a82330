package com.stripe.bbpos.bbdevice;

/** Parses the requests that arrive from the reader. */
public interface RequestParser {
}
