/*
 * Supplies the CRPC client's base URL by resolving a class through ClassResolver on each call and
 * invoking its static method As with the stored EnvironmentProvider. The method's result is cast
 * to String and returned as is. Any failure reaches the caller as its underlying cause, thrown
 * without being declared or wrapped.
 */
package com.calveria.crpc;

import android.view.ViewConfiguration;

import com.calveria.loader.ClassResolver;
import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.jvmcore.environment.EnvironmentProvider;

import java.lang.reflect.Method;

public final class CrpcBaseUrlProvider implements CrpcClient.BaseUrlProvider {
	/**
	 * This is passed unchanged as the only argument to the reflective call, so the resolved method
	 * alone decides the URL from it.
	 */
	private final EnvironmentProvider environmentProvider;

	public CrpcBaseUrlProvider(EnvironmentProvider environmentProvider) {
		this.environmentProvider = environmentProvider;
	}

	// Delegates to a reflectively resolved implementation; the cause of any failure is rethrown unchecked.
	@Override
	public final String getBaseUrl() {
		try {
			try {
				Class<?> targetClass = (Class<?>) ClassResolver.resolve(5589 + (ViewConfiguration.getGlobalActionKeyTimeout() > 0 ? 1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : -1)),
					(char)(android.os.Process.myTid() >> 22),
					22 + (ViewConfiguration.getGlobalActionKeyTimeout() > 0 ? 1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : -1)));
				Method targetMethod = targetClass.getDeclaredMethod("As",
					EnvironmentProvider.class);
				Object[] args = {environmentProvider};
				// The null receiver requires As to be static, and a non-String result fails the
				// cast with ClassCastException.
				return (String) targetMethod.invoke(null, args);
			} catch (Throwable e) {
				// Method.invoke wraps exceptions thrown by the target in one whose cause is the
				// real error, so unwrapping it lets callers see that error; exceptions without a
				// cause pass through unchanged.
				throw e.getCause() == null ? e : e.getCause();
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Generics are erased at runtime, so this cast never fails and any Throwable, checked or
		// not, leaves undeclared; the RuntimeException return type exists only so callers can
		// write throw.
		throw (T) thrown;
	}
}
