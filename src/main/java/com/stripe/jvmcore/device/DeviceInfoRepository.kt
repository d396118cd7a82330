/*
 * Exposes device details by forwarding every PlatformDeviceInfo property, including the BBPOS
 * reader properties it inherits, to an injected PlatformDeviceInfo. Each getter reads the delegate
 * on every access, so nothing is cached and values follow whatever the delegate returns at that
 * moment.
 */
package com.stripe.jvmcore.device

import com.stripe.proto.model.common.HardwareModel
import dagger.Reusable
import javax.inject.Inject

/**
 * Delegates all device information to the injected [PlatformDeviceInfo].
 */
@Reusable
public class DeviceInfoRepository @Inject constructor(
  private val platformDeviceInfo: PlatformDeviceInfo
) : PlatformDeviceInfo {
  /**
   * Each override below is a custom getter rather than a stored field, so the delegate is
   * consulted on every read instead of once at construction.
   */
  override val isEmulator: Boolean
    get() = platformDeviceInfo.isEmulator

  override val hardwareModel: HardwareModel
    get() = platformDeviceInfo.hardwareModel

  override val hardwareVersion: String
    get() = platformDeviceInfo.hardwareVersion

  override val serialNumber: String
    get() = platformDeviceInfo.serialNumber

  override val emvKeyProfileId: String
    get() = platformDeviceInfo.emvKeyProfileId

  override val pinKeyProfileId: String
    get() = platformDeviceInfo.pinKeyProfileId

  override val softwareVersion: String
    get() = platformDeviceInfo.softwareVersion

  override val configVersion: String
    get() = platformDeviceInfo.configVersion

  override val systemProperties: Map<String, String>
    get() = platformDeviceInfo.systemProperties

  override val isSimulated: Boolean
    get() = platformDeviceInfo.isSimulated

  override val mainlandDeviceType: MainlandDeviceType
    get() = platformDeviceInfo.mainlandDeviceType

  override val trackKeyProfileId: String
    get() = platformDeviceInfo.trackKeyProfileId

  override val macKeyProfileId: String
    get() = platformDeviceInfo.macKeyProfileId

  override val firmwareVersion: String
    get() = platformDeviceInfo.firmwareVersion

  override val bootloaderVersion: String
    get() = platformDeviceInfo.bootloaderVersion

  override val pinKeysetId: String
    get() = platformDeviceInfo.pinKeysetId

  /**
   * Returns the delegate's map as is; per BbposDeviceInfo its entries are ephemeral and must not
   * be treated as stable version or serial numbers.
   */
  override val rawReaderData: Map<String, String>
    get() = platformDeviceInfo.rawReaderData

  override val pciFirmwareId: String
    get() = platformDeviceInfo.pciFirmwareId

  /**
   * Forwarding explicitly makes the delegate's value win; without this override the interface
   * default of false would apply whatever the delegate reports.
   */
  override val isDevKit: Boolean
    get() = platformDeviceInfo.isDevKit
}
