/*
 * The callback that IabHelper$2 posts to the caller's handler after a query.
 */
package com.android.vending.billing;

/** Told when an inventory query ends; inventory holds what was found. */
public interface IabHelper$QueryInventoryFinishedListener {
	void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
