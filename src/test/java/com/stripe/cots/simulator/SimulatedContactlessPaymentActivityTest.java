/*
 * Robolectric tests that launch SimulatedContactlessPaymentActivity, pick a button by its position
 * in the first child of the content view, check its label, click it, and then check the result
 * code the activity set and that it is finishing. The button at position 0 must read Tap and give
 * RESULT_OK, and the one at position 1 must read Cancel and give RESULT_CANCELED.
 */
package com.stripe.cots.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimulatedContactlessPaymentActivityTest {
    private static void assertClickFinishes(int button, String word, int resultCode) {
        Activity activity = Robolectric.buildActivity(SimulatedContactlessPaymentActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The button is found by child index, not by id, so changing the order of the layout's
        // children breaks these tests. The label check on the next line catches a wrong index
        // before the click runs.
        Button clicked = (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(button);
        assertEquals(word, clicked.getText().toString());
        clicked.performClick();
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapFinishesOk() {
        assertClickFinishes(0, "Tap", Activity.RESULT_OK);
    }

    @Test
    public void cancelFinishesCanceled() {
        assertClickFinishes(1, "Cancel", Activity.RESULT_CANCELED);
    }
}
