/*
 * Filled by IabHelper$2 and passed to the inventory listener; both maps are keyed by SKU.
 */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

/** What an inventory query found: item details and owned purchases, by SKU. */
public class Inventory {
	/**
	 * Stays empty when the details query fails or returns no entries.
	 */
	public final Map<String, SkuDetails> mSkuMap = new HashMap<>();
	public final Map<String, Purchase> mPurchaseMap = new HashMap<>();
}
