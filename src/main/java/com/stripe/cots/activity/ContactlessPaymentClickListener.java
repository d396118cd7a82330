/*
 * Forwards every click on the view it is attached to into the fragment's onCancelClick, passing
 * the clicked view through unchanged.
 */
package com.stripe.cots.activity;

import android.view.View;

final class ContactlessPaymentClickListener implements View.OnClickListener {
    private final ContactlessPaymentFragment fragment;

    public ContactlessPaymentClickListener(ContactlessPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onCancelClick(view);
    }
}
