/*
 * Holds the state of one in-app billing session and the checks its steps share. Setup
 * (IabHelper$1) fills mService and mSetupDone. Async steps are bracketed by flagStartAsync and
 * flagEndAsync, so only one runs at a time. A purchase launched under mRequestCode ends in
 * handleActivityResult, which checks the signature with verifyPurchase and reports through
 * mPurchaseListener. Outcomes travel as IabResult, whose message text comes from getResponseDesc.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;

/**
 * In-app billing (API 3) through the Play Store's billing service. The theme chooser runs the
 * setup, inventory and purchase steps itself with these fields; purchase results come back
 * through handleActivityResult, which checks their signature with the given public key.
 */
public class IabHelper {
	/**
	 * Debug output is on unless a caller clears this flag; logError always logs.
	 */
	public boolean mDebugLog = true;
	public boolean mSetupDone;
	public boolean mDisposed;
	public boolean mSubscriptionsSupported;
	/**
	 * Guards against overlapping async operations; mAsyncOperation names the running one for the
	 * error message.
	 */
	boolean mAsyncInProgress;
	String mAsyncOperation = "";
	public Context mContext;
	public IInAppBillingService mService;
	public ServiceConnection mServiceConn;
	/**
	 * handleActivityResult ignores any result whose request code differs from this one.
	 */
	public int mRequestCode;
	/**
	 * The item type given to Purchase when the pending purchase's result arrives.
	 */
	public String mPurchasingItemType;
	public IabHelper$OnIabPurchaseFinishedListener mPurchaseListener;
	final String mSignatureBase64;

	public IabHelper(Context context, String base64PublicKey) {
		// Keeps the application context rather than the context passed in.
		mContext = context.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void checkNotDisposed() {
		if (mDisposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
	}

	public void checkSetupDone(String operation) {
		if (!mSetupDone) {
			logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	/**
	 * Throws instead of queueing. A second start before flagEndAsync fails with both operation
	 * names in the message.
	 */
	public void flagStartAsync(String operation) {
		if (mAsyncInProgress) throw new IllegalStateException("Can't start async operation (" + operation
				+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		mAsyncOperation = operation;
		mAsyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	/**
	 * Does not check whether an operation was running; it only resets both fields.
	 */
	public void flagEndAsync() {
		logDebug("Ending async operation: " + mAsyncOperation);
		mAsyncOperation = "";
		mAsyncInProgress = false;
	}

	/** The RESPONSE_CODE of a billing answer; a missing one means OK. */
	public int getResponseCodeFromBundle(Bundle bundle) {
		// A null bundle and a bundle without the key both count as 0 (OK).
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (code == null) return 0;
		// Accepts any Number, for example an Integer or a Long, and narrows it with intValue.
		if (code instanceof Number) return ((Number) code).intValue();
		logError("Unexpected type for bundle response code: " + code.getClass().getName());
		throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
	}

	/**
	 * Uses two tables. Store codes 0 to 8 index service directly. Helper codes count down from
	 * -1000 with index = -1000 - code, so -1003 gives index 3, "-1003:Purchase signature
	 * verification failed". Codes outside both tables get an Unknown suffix: -1011 gives index 11,
	 * past the table, so it yields "-1011:Unknown IAB Helper Error", and 9 yields "9:Unknown".
	 */
	public static String getResponseDesc(int code) {
		String[] service = { "0:OK", "1:User Canceled", "2:Unknown", "3:Billing Unavailable", "4:Item unavailable",
				"5:Developer Error", "6:Error", "7:Item Already Owned", "8:Item not owned" };
		String[] helper = { "0:OK", "-1001:Remote exception during initialization", "-1002:Bad response received",
				"-1003:Purchase signature verification failed", "-1004:Send intent failed", "-1005:User cancelled",
				"-1006:Unknown purchase response", "-1007:Missing token", "-1008:Unknown error",
				"-1009:Subscriptions not available", "-1010:Invalid consumption attempt" };
		if (code <= -1000) {
			int index = -1000 - code;
			return index < helper.length ? helper[index] : code + ":Unknown IAB Helper Error";
		}
		return code >= 0 && code < service.length ? service[code] : code + ":Unknown";
	}

	/**
	 * Answers the purchase result of request mRequestCode: a purchase whose signature checks out
	 * with the public key is handed to mPurchaseListener; every other outcome as an error.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false leaves the result for other handlers. Returning true means this helper
		// consumed it, whatever the outcome.
		if (requestCode != mRequestCode) return false;
		checkNotDisposed();
		checkSetupDone("handleActivityResult");
		// The purchase flow ends here on every handled path, before any listener runs, so the
		// listener may start another async step.
		flagEndAsync();
		if (data == null) {
			finishPurchase(new IabResult(-1002, "Null data in IAB result"), null);
			return true;
		}
		// The response code comes from the intent extras; missing extras or a missing key count as
		// 0.
		int responseCode = getResponseCodeFromBundle(data.getExtras());
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Only RESULT_OK with code 0 carries a purchase. RESULT_OK with, for example, code 7
		// reports "7:Item Already Owned" with a null purchase.
		if (resultCode == Activity.RESULT_OK && responseCode == 0) {
			if (purchaseData == null || dataSignature == null) {
				finishPurchase(new IabResult(-1008, "IAB returned null purchaseData or dataSignature"), null);
				return true;
			}
			try {
				// Parses before verifying so the SKU can appear in a failure message. Malformed
				// JSON lands in the catch below as -1002.
				Purchase purchase = new Purchase(mPurchasingItemType, purchaseData, dataSignature);
				if (!verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) {
					logError("Purchase signature verification FAILED for sku " + purchase.mSku);
					// The unverified purchase is still handed to the listener, with result -1003.
					// The listener must check isFailure before acting on it.
					finishPurchase(new IabResult(-1003, "Signature verification failed for sku " + purchase.mSku), purchase);
					return true;
				}
				finishPurchase(new IabResult(0, "Success"), purchase);
			} catch (JSONException e) {
				finishPurchase(new IabResult(-1002, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_OK) {
			finishPurchase(new IabResult(responseCode, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A user cancel maps to the helper's -1005, not the store's 1.
			finishPurchase(new IabResult(-1005, "User canceled."), null);
		} else {
			finishPurchase(new IabResult(-1006, "Unknown purchase response."), null);
		}
		return true;
	}

	/**
	 * With no listener set, the outcome is dropped.
	 */
	private void finishPurchase(IabResult result, Purchase purchase) {
		if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, purchase);
	}

	/** True only when signature is the SHA1withRSA signature of signedData by the given key. */
	static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// Both the key and the signature are Base64. The key is decoded as an X.509-encoded RSA
		// public key.
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(key);
			check.update(signedData.getBytes());
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e("IabHelper", "Purchase signature check failed: " + e);
			return false;
		}
	}

	public void logDebug(String msg) {
		if (mDebugLog) Log.d("IabHelper", msg);
	}

	public void logError(String msg) {
		Log.e("IabHelper", "In-app billing error: " + msg);
	}
}
