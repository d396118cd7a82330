package com.stripe.jvmcore.device

/**
 * The type of ROM flashed on a device
 */
public enum class RomType(private val type: String) {
  USER("user"),
  USER_DEBUG("userdebug"),
  ENG("eng"),
  UNKNOWN("unknown");

  /**
   * Returns the lowercase label, so USER_DEBUG prints as "userdebug", not its constant name.
   */
  override fun toString(): String = type
}
