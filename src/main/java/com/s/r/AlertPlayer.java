/*
 * Contract for playing an audible alert chosen by an AudioAlertType value.
 */
package com.s.r;

import com.stripe.jvmcore.hardware.status.AudioAlertType;

public interface AlertPlayer {
    void play(AudioAlertType type);
}
