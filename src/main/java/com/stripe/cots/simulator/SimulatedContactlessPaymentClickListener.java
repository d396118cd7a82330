/*
 * Routes taps on a view to a held simulated payment activity, so that one listener can be shared
 * by its buttons.
 */
package com.stripe.cots.simulator;

import android.view.View;

final class SimulatedContactlessPaymentClickListener implements View.OnClickListener {
    /**
     * The activity that receives every click handled by this listener.
     */
    private final SimulatedContactlessPaymentActivity activity;

    public SimulatedContactlessPaymentClickListener(SimulatedContactlessPaymentActivity activity) {
        this.activity = activity;
    }

    // Forwards the click to the activity's handler.
    @Override
    public final void onClick(View view) {
        this.activity.onButtonClick(view);
    }
}
