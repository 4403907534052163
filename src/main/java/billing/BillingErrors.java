package billing;

import android.content.Context;

import com.lanbevel.battery_level_lwp.android.R;

/**
 * Messages for the error codes that the billing processor reports: its own (100 and up) and the
 * Play Billing response codes it passes on.
 */
public class BillingErrors {
	public static final Companion Companion = new Companion();

	public static final class Companion {
		private Companion() {
		}

		public String getMessage(Context context, int code) {
			switch (code) {
			case -3: case -1: case 2: return context.getString(R.string.billing_service_unavailable);
			case -2: case 3: return context.getString(R.string.billing_unavailable);
			case 1: return context.getString(R.string.billing_user_canceled);
			case 4: case 106: return context.getString(R.string.billing_item_unavailable);
			case 5: case 104: case 105: return context.getString(R.string.billing_developer_error);
			case 7: return context.getString(R.string.billing_item_already_owned);
			case 8: return context.getString(R.string.billing_item_not_owned);
			case 100: return context.getString(R.string.billing_failed_load_purchases);
			case 101: return context.getString(R.string.billing_failed_to_initialize_purchase);
			case 102: return context.getString(R.string.billing_invalid_signature);
			case 103: return context.getString(R.string.billing_lost_context);
			case 111: return context.getString(R.string.billing_consume_failed);
			case 112: return context.getString(R.string.billing_skudetails_failed);
			case 115: return context.getString(R.string.billing_failed_to_acknowledge);
			default: return context.getString(R.string.billing_other_error, code);
			}
		}
	}
}
