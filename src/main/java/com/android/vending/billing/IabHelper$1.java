/*
 * Finishes the billing setup once the Play Store's billing service binds. It stores the service
 * interface on the helper, asks whether in-app items and subscriptions are supported for this
 * package, and reports one IabResult to the listener. mSetupDone is set only when in-app billing
 * is supported, and later helper calls depend on mService and mSetupDone being set here.
 */
package com.android.vending.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The billing service connection of a setup: checks in-app billing (API 3) support, marks the
 * setup done and tells the setup listener.
 */
public class IabHelper$1 implements ServiceConnection {
	final IabHelper helper;
	final IabHelper$OnIabSetupFinishedListener listener;

	public IabHelper$1(IabHelper helper, IabHelper$OnIabSetupFinishedListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// A helper disposed before the service connects ignores the connection, and no listener
		// fires.
		if (helper.mDisposed) return;
		helper.logDebug("Billing service connected.");
		helper.mService = IInAppBillingService.Stub.asInterface(service);
		String packageName = helper.mContext.getPackageName();
		try {
			int response = helper.mService.isBillingSupported(3, packageName, "inapp");
			// Any nonzero answer, for example 3 for billing unavailable, ends the setup with that
			// code and leaves mSetupDone false.
			if (response != 0) {
				if (listener != null) listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
				return;
			}
			// Subscription support is only recorded; a nonzero answer here does not fail the
			// setup.
			helper.mSubscriptionsSupported = helper.mService.isBillingSupported(3, packageName, "subs") == 0;
			helper.mSetupDone = true;
		} catch (RemoteException e) {
			if (listener != null) listener.onIabSetupFinished(new IabResult(-1001, "RemoteException while setting up in-app billing."));
			return;
		}
		if (listener != null) listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		helper.logDebug("Billing service disconnected.");
		// mService stays null until the next onServiceConnected, while mSetupDone keeps its value.
		helper.mService = null;
	}
}
