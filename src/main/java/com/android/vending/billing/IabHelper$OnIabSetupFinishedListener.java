/*
 * The callback that IabHelper$1 calls with the setup outcome, success or error.
 */
package com.android.vending.billing;

/** Told when the billing setup ends. */
public interface IabHelper$OnIabSetupFinishedListener {
	void onIabSetupFinished(IabResult result);
}
