/*
 * Checks that ContactlessPaymentFragment's whole view is a Cancel button. Clicking it must set the
 * host activity's result to RESULT_CANCELED and finish the activity.
 */
package com.stripe.cots.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactlessPaymentFragmentTest {
    @Test
    public void cancelFinishesHostCanceled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set to OK first, so a later CANCELED result can only come from the click.
        activity.setResult(Activity.RESULT_OK);
        ContactlessPaymentFragment fragment = new ContactlessPaymentFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Button cancel = (Button) fragment.getView();
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
