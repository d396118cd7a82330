package com.stripe.cots.simulator;

import android.view.View;

/**
 * Click listener bound to one activity instance; every click it receives is routed back into that
 * activity's handler.
 */
final class Dashboard implements View.OnClickListener {
    private final SimulatedContactlessPaymentActivity activity;

    public Dashboard(SimulatedContactlessPaymentActivity simulatedContactlessPaymentActivity) {
        this.activity = simulatedContactlessPaymentActivity;
    }

    // Forwards the click to the activity's handler.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The view passed on is the one clicked, so the activity can tell buttons apart.
        SimulatedContactlessPaymentActivity.access$3700(this.activity, view);
    }
}
