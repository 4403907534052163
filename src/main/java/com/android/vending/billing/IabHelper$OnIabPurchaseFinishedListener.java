/*
 * The callback through which handleActivityResult reports each finished purchase flow.
 */
package com.android.vending.billing;

/** Told when a purchase flow ends; purchase is null unless the store returned one. */
public interface IabHelper$OnIabPurchaseFinishedListener {
	void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
