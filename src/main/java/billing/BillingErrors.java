/*
 * Turns a billing error code into a message for the user, read from the app's string resources.
 * Play Billing response codes and the billing processor's Constants share one switch, so codes
 * that call for the same advice fall through to one string.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.anjlab.android.iab.v3.Constants;
import com.lanbevel.battery_level_lwp.android.R;

/**
 * Messages for the error codes that the billing processor reports: its own (100 and up) and the
 * Play Billing response codes it passes on.
 */
public class BillingErrors {
	/**
	 * Reads no state, so only the context's resources matter. Any code not listed, including a
	 * success code, falls to billing_other_error formatted with the number, so a new code from
	 * either source still yields a message and never null.
	 */
	public static String getMessage(Context context, int code) {
		switch (code) {
		// A timeout, a disconnect and an unavailable service all count as one temporary service
		// problem.
		case BillingResponseCode.SERVICE_TIMEOUT:
		case BillingResponseCode.SERVICE_DISCONNECTED:
		case BillingResponseCode.SERVICE_UNAVAILABLE:
			return context.getString(R.string.billing_service_unavailable);
		case BillingResponseCode.FEATURE_NOT_SUPPORTED:
		case BillingResponseCode.BILLING_UNAVAILABLE:
			return context.getString(R.string.billing_unavailable);
		case BillingResponseCode.USER_CANCELED:
			return context.getString(R.string.billing_user_canceled);
		case BillingResponseCode.ITEM_UNAVAILABLE:
		// A purchase started without a product id gets the same message as the store's
		// ITEM_UNAVAILABLE.
		case Constants.BILLING_ERROR_PRODUCT_ID_NOT_SPECIFIED:
			return context.getString(R.string.billing_item_unavailable);
		case BillingResponseCode.DEVELOPER_ERROR:
		// An invalid merchant id and an invalid developer payload share DEVELOPER_ERROR's message.
		case Constants.BILLING_ERROR_INVALID_MERCHANT_ID:
		case Constants.BILLING_ERROR_INVALID_DEVELOPER_PAYLOAD:
			return context.getString(R.string.billing_developer_error);
		case BillingResponseCode.ITEM_ALREADY_OWNED:
			return context.getString(R.string.billing_item_already_owned);
		case BillingResponseCode.ITEM_NOT_OWNED:
			return context.getString(R.string.billing_item_not_owned);
		case Constants.BILLING_ERROR_FAILED_LOAD_PURCHASES:
			return context.getString(R.string.billing_failed_load_purchases);
		case Constants.BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE:
			return context.getString(R.string.billing_failed_to_initialize_purchase);
		case Constants.BILLING_ERROR_INVALID_SIGNATURE:
			return context.getString(R.string.billing_invalid_signature);
		case Constants.BILLING_ERROR_LOST_CONTEXT:
			return context.getString(R.string.billing_lost_context);
		case Constants.BILLING_ERROR_CONSUME_FAILED:
			return context.getString(R.string.billing_consume_failed);
		case Constants.BILLING_ERROR_SKUDETAILS_FAILED:
			return context.getString(R.string.billing_skudetails_failed);
		case Constants.BILLING_ERROR_FAILED_TO_ACKNOWLEDGE_PURCHASE:
			return context.getString(R.string.billing_failed_to_acknowledge);
		// For example, code 99 yields billing_other_error with 99 as its format argument.
		default:
			return context.getString(R.string.billing_other_error, code);
		}
	}
}
