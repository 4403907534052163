/*
 * Runs an inventory query off the main thread. It asks the bound service for owned in-app
 * purchases and keeps only those whose signature verifies against the helper's key. It then asks
 * for the details of the given SKUs and fills one Inventory with both. Errors become an IabResult
 * instead of being thrown. The caller must already have called flagStartAsync, because run always
 * ends with flagEndAsync, and the result reaches the listener on the handler's thread.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The inventory query, run on its own thread: the owned in-app items whose signature checks out,
 * and the details of the given SKUs. It ends the async flag and posts the result to the listener
 * on the given handler.
 */
public class IabHelper$2 implements Runnable {
	final IabHelper helper;
	final List skus;
	final IabHelper$QueryInventoryFinishedListener listener;
	final Handler handler;

	public IabHelper$2(IabHelper helper, List skus, IabHelper$QueryInventoryFinishedListener listener, Handler handler) {
		this.helper = helper;
		this.skus = skus;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		Inventory inventory = new Inventory();
		// Starts as success; each failing step replaces it and skips the steps after it.
		IabResult result = new IabResult(0, "Inventory refresh successful.");
		try {
			String packageName = helper.mContext.getPackageName();
			Bundle owned = helper.mService.getPurchases(3, packageName, "inapp", null);
			int response = helper.getResponseCodeFromBundle(owned);
			if (response != 0) {
				result = new IabResult(response, "Error refreshing inventory (querying owned items).");
			} else {
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The data list and the signature list are read in pairs by index.
				for (int i = 0; i < data.size(); i++) {
					// A purchase whose signature fails is dropped without an error, so it does not
					// appear as owned.
					if (IabHelper.verifyPurchase(helper.mSignatureBase64, data.get(i), signatures.get(i))) {
						Purchase purchase = new Purchase("inapp", data.get(i), signatures.get(i));
						// Keyed by SKU, so a later purchase of the same SKU replaces an earlier
						// one.
						inventory.mPurchaseMap.put(purchase.mSku, purchase);
					}
				}
				Bundle query = new Bundle();
				// Copies skus into an ArrayList because putStringArrayList takes one.
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
				Bundle details = helper.mService.getSkuDetails(3, packageName, "inapp", query);
				response = helper.getResponseCodeFromBundle(details);
				if (response != 0) {
					result = new IabResult(response, "Error refreshing inventory (querying prices of items).");
				} else {
					for (String json : details.getStringArrayList("DETAILS_LIST")) {
						SkuDetails skuDetails = new SkuDetails(json);
						inventory.mSkuMap.put(skuDetails.mSku, skuDetails);
					}
				}
			}
		} catch (RemoteException e) {
			// -1001 and -1002 are the helper's own codes, which getResponseDesc describes.
			result = new IabResult(-1001, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			result = new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
		}
		// Reached on every path, success or error, so a failed query still lets the next async
		// operation start.
		helper.flagEndAsync();
		// A final copy for the lambda, because result is reassigned above.
		IabResult finalResult = result;
		// A helper disposed during the query posts nothing. Otherwise the inventory is delivered
		// even on failure, holding whatever was filled before the failing step.
		if (!helper.mDisposed && listener != null) {
			handler.post(() -> listener.onQueryInventoryFinished(finalResult, inventory));
		}
	}
}
