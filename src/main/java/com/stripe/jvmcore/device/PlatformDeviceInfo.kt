/*
 * Describes the host device and, through BbposDeviceInfo, its reader chip, so one object answers
 * both kinds of query.
 */
package com.stripe.jvmcore.device

import com.stripe.proto.model.common.HardwareModel

/**
 * General information about the current device running stripe-terminal
 */
public interface PlatformDeviceInfo : BbposDeviceInfo {
  public val hardwareModel: HardwareModel
  public val hardwareVersion: String
  public val serialNumber: String
  public val isEmulator: Boolean
  public val softwareVersion: String

  /**
   * The only property here with a default: implementations report false unless they override it.
   */
  public val isDevKit: Boolean
    get() = false

  public val systemProperties: Map<String, String>

  public val isSimulated: Boolean

  public val mainlandDeviceType: MainlandDeviceType
}
