package com.stripe.cots.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Shown while a contactless payment waits for a card. Its "Cancel" button cancels the payment: the
 * activity holding the fragment finishes with {@link Activity#RESULT_CANCELED}.
 */
public class ContactlessPaymentFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button cancelButton = new Button(getActivity());
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new ContactlessPaymentClickListener(this));
        return cancelButton;
    }

    /** The cancel handler, reached through {@link ContactlessPaymentClickListener}. */
    void onCancelClick(View view) {
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
