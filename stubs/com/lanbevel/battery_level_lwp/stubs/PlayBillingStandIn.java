/*
 * getPurchases lists only ids given to markBought, with purchaseState 0 and made-up tokens, and
 * never uses the continuation token. The Play service, unlike this, reports the purchases of the
 * signed-in account.
 */
package com.lanbevel.battery_level_lwp.stubs;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.vending.billing.IInAppBillingService;

/**
 * Stand-in for the Play Store's in-app billing service (API 3, "inapp" items). Whoever registers
 * it gives its catalogue. Nothing is bought through it: a buy intent is refused, and only
 * markBought, a test's own call, makes an item owned. It signs nothing.
 */
public class PlayBillingStandIn extends IInAppBillingService.Stub {
	private final Map<String, String[]> catalogue = new LinkedHashMap<>();
	private final Set<String> bought = new HashSet<>();

	/** Adds an item to the catalogue. */
	public PlayBillingStandIn sells(String id, String price, String title) {
		catalogue.put(id, new String[] { price, title });
		return this;
	}

	/** For a test only: the item counts as bought from now on. */
	public void markBought(String id) {
		bought.add(id);
	}

	private static boolean inapp(int apiVersion, String type) {
		return apiVersion >= 3 && "inapp".equals(type);
	}

	private static Bundle answer(int response) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", response);
		return bundle;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return inapp(apiVersion, type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		if (!inapp(apiVersion, type)) return answer(3);
		ArrayList<String> details = new ArrayList<>();
		try {
			for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				String[] item = catalogue.get(id);
				if (item == null) continue;
				details.add(new JSONObject().put("productId", id).put("type", type).put("price", item[0])
						.put("title", item[1]).put("description", item[1]).toString());
			}
		} catch (JSONException e) {
			return answer(6);
		}
		Bundle bundle = answer(0);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!inapp(apiVersion, type)) return answer(3);
		if (!catalogue.containsKey(sku)) return answer(4);
		// 7: already owned; 6: the purchase did not complete
		return answer(bought.contains(sku) ? 7 : 6);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		if (!inapp(apiVersion, type)) return answer(3);
		ArrayList<String> items = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
		try {
			for (String id : bought) {
				items.add(id);
				data.add(new JSONObject().put("packageName", packageName).put("productId", id)
						.put("purchaseState", 0).put("purchaseToken", "token-" + id).toString());
				signatures.add("");
			}
		} catch (JSONException e) {
			return answer(6);
		}
		Bundle bundle = answer(0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		// Gives code 8 for every token and leaves bought as it is, whereas the Play service
		// consumes an owned purchase so that it can be bought again.
		return 8;
	}
}
