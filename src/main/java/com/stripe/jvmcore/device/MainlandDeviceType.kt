package com.stripe.jvmcore.device

/** The type of the device as the mainland sees it. */
public class MainlandDeviceType
