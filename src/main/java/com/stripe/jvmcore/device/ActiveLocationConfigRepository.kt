package com.stripe.jvmcore.device

/** Holds the configuration of the location that the device is active at. */
public class ActiveLocationConfigRepository
