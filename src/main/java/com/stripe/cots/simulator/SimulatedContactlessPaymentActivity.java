package com.stripe.cots.simulator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Simulates presenting a contactless card: "Tap" stands for the card being tapped and finishes
 * with {@link Activity#RESULT_OK}; "Cancel" finishes with {@link Activity#RESULT_CANCELED}.
 */
public class SimulatedContactlessPaymentActivity extends Activity {
    private Button tapButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimulatedContactlessPaymentClickListener listener = new SimulatedContactlessPaymentClickListener(this);
        tapButton = new Button(this);
        tapButton.setText("Tap");
        tapButton.setOnClickListener(listener);
        cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(listener);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tapButton);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    /** The button handler, reached through {@link SimulatedContactlessPaymentClickListener}. */
    void onButtonClick(View view) {
        if (view == tapButton) {
            setResult(RESULT_OK);
            finish();
        } else if (view == cancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
