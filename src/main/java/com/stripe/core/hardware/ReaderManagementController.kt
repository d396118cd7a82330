package com.stripe.core.hardware

/** Controls the management of the card reader. */
interface ReaderManagementController
