/*
 * Checks that DeviceInfoRepository, built around a PlatformDeviceInfo, gives for each
 * zero-argument member of that interface the same value as the object it wraps. The anonymous
 * device fixes every member to a set value, mostly distinct strings and maps, so a member read
 * from the wrong source fails the comparison.
 */
package com.stripe.jvmcore.device

import com.stripe.proto.model.common.HardwareModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceInfoRepositoryTest {
    private val device = object : PlatformDeviceInfo {
        override val hardwareModel = HardwareModel()
        override val hardwareVersion = "hardware"
        override val serialNumber = "serial"
        override val isEmulator = true
        override val softwareVersion = "software"
        override val isDevKit = true
        override val systemProperties = mapOf("property" to "value")
        override val isSimulated = false
        override val mainlandDeviceType = MainlandDeviceType()
        override val firmwareVersion = "firmware"
        override val bootloaderVersion = "bootloader"
        override val configVersion = "config"
        override val emvKeyProfileId = "emv"
        override val pinKeyProfileId = "pin"
        override val pinKeysetId = "keyset"
        override val trackKeyProfileId = "track"
        override val macKeyProfileId = "mac"
        override val rawReaderData = mapOf("raw" to "data")
        override val pciFirmwareId = "pci"
    }

    @Test
    fun everyMemberComesFromThePlatformDeviceInfo() {
        val repository = DeviceInfoRepository(device)
        assertTrue(repository.isDevKit)
        // Reflection collects the interface's getters. The count of 19 fails as soon as a member
        // is added to PlatformDeviceInfo, so the device object above gets updated along with it.
        // invoke on repository only works because DeviceInfoRepository is itself a
        // PlatformDeviceInfo, since Method.invoke throws for a receiver of another type.
        val members = PlatformDeviceInfo::class.java.methods.filter { it.parameterCount == 0 }
        assertEquals(19, members.size)
        // The method name is the assertion message, so a failure names the getter whose values
        // differ.
        members.forEach { assertEquals(it.name, it.invoke(device), it.invoke(repository)) }
    }
}
