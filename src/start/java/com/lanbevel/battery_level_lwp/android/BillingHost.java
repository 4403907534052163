/*
 * Connects a given binder as the Play Store billing service inside Robolectric, and drives the
 * main looper while billing work completes. register must run before the code under test binds or
 * queries the service, because both the package manager's intent resolution and the application's
 * bind routing are set up there. idle then runs posted callbacks until the caller's condition
 * holds.
 */
package com.lanbevel.battery_level_lwp.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of the Play Store's billing service under Robolectric: a bind to its action, in
 * package com.android.vending, reaches the given binder, and queryIntentServices finds it.
 */
public final class BillingHost {
	/**
	 * Only static helpers; no instances.
	 */
	private BillingHost() {
	}

	public static void register(IBinder service) {
		Application application = RuntimeEnvironment.getApplication();
		// The intent is matched by action and package, so a bind must use this same action and
		// package to reach the binder.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(intent, info);
		// The component name given here is the one the bind's ServiceConnection receives along
		// with the binder on connection.
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service);
		// As on Android, unbinding (such as when the screen is recreated) does not disconnect.
		shadowOf(application).setUnbindServiceCallsOnServiceDisconnected(false);
	}

	/**
	 * Runs the main looper until done holds, while work on other threads (such as billing
	 * requests) posts back to it; at most ten seconds.
	 */
	public static void idle(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 1000 rounds with a 10 ms sleep give the ten-second cap. done is checked before each
		// round, so a condition already true returns without idling. Reaching the cap returns
		// quietly and leaves the caller's assertions to fail.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

}
