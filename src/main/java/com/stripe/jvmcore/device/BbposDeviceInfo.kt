package com.stripe.jvmcore.device

/**
 * A subset of [PlatformDeviceInfo] that is specific to BBPOS devices.
 */
public interface BbposDeviceInfo {

  /**
   * The firmware version on the reader chip of the handheld terminal.
   */
  public val firmwareVersion: String

  /**
   * The bootloader version on the reader chip.
   */
  public val bootloaderVersion: String

  /**
   * The configuration version of the reader chip.
   */
  public val configVersion: String

  /**
   * The version of the EMV digital certificate on the reader chip.
   */
  public val emvKeyProfileId: String

  /** The version of the digital certificate for encryption of PIN digits on the reader chip. */
  public val pinKeyProfileId: String

  /** The name of the keyset for encryption of PIN digits on the reader chip. */
  public val pinKeysetId: String

  /** The version of the digital certificate for track encryption on the reader chip. */
  public val trackKeyProfileId: String

  /** The version of the digital certificate for MAC encryption on the reader chip. */
  public val macKeyProfileId: String

  /**
   * Ephemeral data about the card reader. These are not stable values and should not be relied on
   * as version numbers or serial numbers.
   */
  public val rawReaderData: Map<String, String>

  /**
   * A value identifying the firmware running on the PCI-compliant chip.
   */
  public val pciFirmwareId: String
}
