/*
 * Supplies the REST client's base URL by resolving a class through ClassResolver on each call and
 * invoking its static method Dashboard with the stored base URL string. The configured string is
 * not returned directly; it is whatever the resolved method returns for it, cast to String.
 * Failures reach the caller as their underlying cause, thrown without being declared or wrapped.
 */
package com.calveria.rest;

import android.graphics.Color;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.calveria.loader.ClassResolver;
import com.stripe.jvmcore.restclient.RestClient;

import java.lang.reflect.Method;

public final class RestBaseUrlProvider implements RestClient.BaseUrlProvider {
    /**
     * This string is passed as the only argument to Dashboard and is never returned directly.
     */
    private final String baseUrl;

    public RestBaseUrlProvider(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // Delegates to a reflectively resolved implementation; the cause of any failure is rethrown unchecked.
    @Override
    public final String getBaseUrl() {
        try {
            try {
                Class<?> targetClass = (Class<?>) ClassResolver.resolve(5867 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                    (char)(31893 - (ExpandableListView.getPackedPositionForChild(0, 0) > 0 ? 1 : (ExpandableListView.getPackedPositionForChild(0, 0) == 0 ? 0 : -1))),
                    16 - Color.green(0));
                Method targetMethod = targetClass.getDeclaredMethod("Dashboard",
                    String.class);
                Object[] args = {baseUrl};
                // The null receiver requires Dashboard to be static, and a non-String result fails
                // the cast with ClassCastException.
                return (String) targetMethod.invoke(null, args);
            } catch (Throwable e) {
                // Reflection wraps the target's exception in one whose cause is the real error, so
                // unwrapping here shows callers that error; exceptions without a cause are
                // rethrown as they are.
                throw e.getCause() == null ? e : e.getCause();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and cannot fail, so checked exceptions escape undeclared; the
        // return type only lets callers use throw.
        throw (T) thrown;
    }
}
