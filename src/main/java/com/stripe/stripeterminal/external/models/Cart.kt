package com.stripe.stripeterminal.external.models

/** The cart shown on a reader's display. */
class Cart
