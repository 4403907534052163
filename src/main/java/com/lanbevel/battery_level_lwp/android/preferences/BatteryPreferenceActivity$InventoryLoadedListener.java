/*
 * Configures the image background preference once a billing inventory has loaded. It takes the
 * "inapp" product, finds the image_background SKU and checks for a record in the purchased state.
 * An unowned item turns the preference into a purchase button and deletes saved images. An owned
 * item makes the preference open the image picker and sets its summary by whether saved images
 * exist. If the product is unsupported, the preference is removed from the background category.
 * Both onCreate and the purchase listener register this after an inventory load, so it runs again
 * after a purchase.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.lanbevel.battery_level_lwp.android.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Purchases;
import org.solovyev.android.checkout.Sku;

class BatteryPreferenceActivity$InventoryLoadedListener implements Inventory.Listener {
	final BatteryPreferenceActivity activity;

	private BatteryPreferenceActivity$InventoryLoadedListener(BatteryPreferenceActivity batteryPreferenceActivity) {
		this.activity = batteryPreferenceActivity;
	}

	/**
	 * The byte argument only selects this package-visible constructor; its value is never read.
	 */
	BatteryPreferenceActivity$InventoryLoadedListener(BatteryPreferenceActivity batteryPreferenceActivity, byte marker)
	{
		this(batteryPreferenceActivity);
	}

	@Override
	public final void onLoaded(Inventory.Products products) {
		Inventory.Product product = products.get("inapp");
		ImageBackgroundPreference picBackgroundPref = (ImageBackgroundPreference) activity.findPreference("bgPhotoPref");
		if (product.supported) {
			List<Sku> skus = Collections.unmodifiableList(product.getSkus());
			for (Sku sku : skus) {
				// Only the SKU whose id equals imageBackgroundSku is acted on; other SKUs in the
				// list are skipped.
				if (sku.id.equals(BatteryPreferenceActivity.imageBackgroundSku)) {
					Purchase purchase = product.getPurchaseInState(sku.id, Purchase.State.PURCHASED);
					// No purchase record, or one with a null token, counts as not bought. Existing
					// images are deleted and clicks go to the purchase handler.
					if (purchase == null || (purchase.token == null)) {
						activity.getListView().setOnLongClickListener(null);
						picBackgroundPref.setSummary(activity.getString(R.string.rarity_rare));
						activity.deleteBackgroundImages();
						picBackgroundPref.setEnabled(true);
						picBackgroundPref.setOnPreferenceClickListener(new BatteryPreferenceActivity$InventoryLoadedListener$2(this, sku));
					} else {
						picBackgroundPref.setEnabled(true);
						picBackgroundPref.setOnPreferenceClickListener(new BatteryPreferenceActivity$InventoryLoadedListener$1(this));
						// The directory is the one onActivityResult writes crops into: external
						// storage, then Android/data/<package>/files.
						String s = activity.getPackageName(); 
						File directory = new File(
								(new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath())
								.append(File.separator).append("Android").append(File.separator).append("data")
								.append(File.separator).append(s).append(File.separator).append("files").toString());

						// Although the child names start with a slash, they resolve inside the
						// directory, giving the same files the crop step writes.
						File file1 = new File(directory, "/bg_image_port.jpg");
						File file2 = new File(directory, "/bg_image_land.jpg");

						// Either image alone is enough to show the persistent summary and turn on
						// the long-click handler.
						if (file1.exists() || file2.exists()) {
							activity.updateBackgroundPref(true);
						} else {
							activity.updateBackgroundPref(false);
						}
					}
				}
			}
		} else {
			// Without billing support, the image background preference is removed from its category.
			final PreferenceGroup category = (PreferenceGroup) activity.findPreference("background");
			category.removePreference(picBackgroundPref);
		}
	}
}
