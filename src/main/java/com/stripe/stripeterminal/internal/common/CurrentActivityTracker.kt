package com.stripe.stripeterminal.internal.common

import android.app.Activity
import java.lang.ref.WeakReference

/** Holds the POS app's current activity, weakly so a finished activity can be collected. */
class CurrentActivityTracker {
    @Volatile
    var currentActivityRef: WeakReference<Activity> = WeakReference(null)
}
