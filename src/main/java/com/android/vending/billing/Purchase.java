/*
 * Reads the store's purchase JSON far enough to learn its SKU.
 */
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase of the given item type as the store sends it (signed JSON). */
public class Purchase {
	public final String mSku;

	public Purchase(String itemType, String json, String signature) throws JSONException {
		// A missing productId gives an empty string; only malformed JSON throws.
		mSku = new JSONObject(json).optString("productId");
	}
}
