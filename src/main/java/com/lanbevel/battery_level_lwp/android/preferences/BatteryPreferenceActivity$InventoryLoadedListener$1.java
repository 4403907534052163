/*
 * Click handler for the image background preference once the item is owned. It checks external
 * storage, deletes any earlier background images and opens the crop library's image picker.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.preference.Preference;
import android.widget.Toast;

import com.lanbevel.battery_level_lwp.android.R;
import com.soundcloud.android.crop.Crop;

class BatteryPreferenceActivity$InventoryLoadedListener$1 implements Preference.OnPreferenceClickListener {
	final BatteryPreferenceActivity$InventoryLoadedListener inventoryListener;

	BatteryPreferenceActivity$InventoryLoadedListener$1(BatteryPreferenceActivity$InventoryLoadedListener listener) {
		this.inventoryListener = listener;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The images are kept on external storage, so when it is not mounted only a short toast is
		// shown.
		if (!BatteryPreferenceActivity.isStorageMounted()) {
			Toast.makeText(this.inventoryListener.activity, this.inventoryListener.activity.getString(R.string.storage_unmounted), Toast.LENGTH_SHORT).show();
		} else {
			this.inventoryListener.activity.deleteBackgroundImages();
			// The picked image comes back through the activity's onActivityResult under
			// Crop.REQUEST_PICK.
			Crop.pickImage(this.inventoryListener.activity);
		}
		return true;
	}
}
