/*
 * Reads the SKU and the display price from one DETAILS_LIST entry sent by the store.
 */
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** An item's details as the store sends them. */
public class SkuDetails {
	public final String mSku;
	public final String mPrice;

	public SkuDetails(String json) throws JSONException {
		// Only malformed JSON throws; absent fields become empty strings.
		JSONObject o = new JSONObject(json);
		mSku = o.optString("productId");
		mPrice = o.optString("price");
	}
}
