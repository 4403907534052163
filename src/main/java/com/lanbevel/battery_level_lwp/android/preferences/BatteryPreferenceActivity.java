/*
 * Settings screen that loads preferences from R.xml.settings, attaches click and change listeners,
 * and keeps summaries and enabled states in step with the stored values. On API 14 and later it
 * starts a checkout, registers a purchase flow and loads the inventory, so the billing listeners
 * can unlock a custom background image; on older versions that preference is removed.
 * onActivityResult handles results from the theme chooser (request code 1), from billing and from
 * the crop library. A picked image is cropped twice in a row, portrait and then landscape, into
 * the app's external files directory. pictureData carries the picked intent between the two crops
 * and is kept across recreation by Icepick.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanbevel.battery_level_lwp.android.MyApplication;
import com.lanbevel.battery_level_lwp.android.R;
import com.soundcloud.android.crop.Crop;

import icepick.Icepick;

import java.io.File;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;

public class BatteryPreferenceActivity extends PreferenceActivity {

	/**
	 * Bound to this activity when the field is initialised; onCreate starts it on API 14 and
	 * later, and onDestroy stops it.
	 */
	final ActivityCheckout checkout = Checkout.forActivity(this, MyApplication.getInstance().checkout);

	/**
	 * Assigned only on API 14 and later in onCreate; PurchaseListener calls load() on it after a
	 * purchase.
	 */
	Inventory inventory;
	/**
	 * The SKU id that InventoryLoadedListener looks for in the "inapp" product.
	 */
	static String imageBackgroundSku = "image_background";
	/**
	 * Intent of the picked image, kept so the landscape crop can reuse the same source after the
	 * portrait crop returns.
	 */
	protected Intent pictureData;

	/**
	 * Euclid's algorithm. For example, gcd(1080, 1920) goes to (1920, 1080), (1080, 840), (840,
	 * 240), (240, 120), (120, 0) and returns 120; gcd(0, 0) returns 0.
	 */
	private static int gcd(int p, int q) {
		if (q == 0) return p; 
		return gcd(q, p % q);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to the checkout first, so billing results reach the purchase flow
		// before the checks below.
		checkout.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

			Editor editor = prefs.edit();

			// On RESULT_OK the theme chooser's intent must carry a selectedTheme extra, because
			// getExtras() is used without a null check.
			editor.putString("selectedTheme", data.getExtras().getString("selectedTheme"));

			editor.commit();

			Preference themePref = findPreference("themePref");
			themePref.setSummary(getThemeTitle(data.getExtras().getString("selectedTheme")));
		}
		// && binds tighter than ||, so this branch runs for a successful pick or for any crop
		// result, including a cancelled or failed one.
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK || requestCode == Crop.REQUEST_CROP) {
			String packageName = getPackageName();
			File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator  + "Android" + File.separator  + "data" + File.separator + packageName + File.separator  + "files");
			directory.mkdirs();
			File fileport = new File(directory,"bg_image_port.jpg");
			File fileland = new File (directory, "bg_image_land.jpg");

			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);

			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			int portY;
			int portX;



			// portY takes the longer screen side and portX the shorter, so the result does not
			// depend on rotation; a 1920x1080 landscape reading gives portX 1080 and portY 1920.
			if (height > width) { portY = height; } else { portY = width; }

			if (width > height) { portX = height; } else { portX = width; }

			if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {

				// An existing portrait file makes the pick do nothing; the pick handler deletes
				// both images before opening the picker, which clears the way.
				if (!fileport.exists()) {
					int gcdportX = gcd(portX, portY);
					Uri outputport = Uri.fromFile(new File(directory, "bg_image_port.jpg"));
					pictureData = data;
					// The aspect ratio is reduced by the gcd: 1080/120 = 9 and 1920/120 = 16,
					// giving 9:16.
					int gcdportXX = portX / gcdportX;
					int gcdportYY = portY / gcdportX;
					Toast.makeText(this, getString(R.string.processing_port), Toast.LENGTH_LONG).show();
					// The crop is capped at the screen size in portrait, for example 1080 wide by
					// 1920 high.
					Crop.of(data.getData(), outputport).withAspect(gcdportXX, gcdportYY).withMaxSize(portX, portY).start(this);
				}
			} else if (requestCode == Crop.REQUEST_CROP) {
				if (resultCode == RESULT_OK) {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					Editor editor = prefs.edit();
					// Set after each successful crop, just as deleteBackgroundImages sets it after
					// deleting.
					editor.putBoolean("bgImageChanged", true);
					editor.commit();
					updateBackgroundPref(true);
					// Only the portrait crop writes to a path containing "bg_image_port", so it
					// starts the landscape crop; when the landscape crop returns, the check fails
					// and the chain ends.
					if (Crop.getOutput(data).getPath().contains("bg_image_port")) {
						int gcdland = gcd(portY, portX);
						Uri outputland = Uri.fromFile(new File (directory, "bg_image_land.jpg"));
						// The sides are swapped for landscape: 1920/120 = 16 and 1080/120 = 9,
						// giving 16:9 with a cap of 1920 by 1080.
						int gcdlandX = portY/ gcdland;
						int gcdlandY = portX / gcdland;
						Toast.makeText(this, getString(R.string.processing_land), Toast.LENGTH_LONG).show();
						// Relies on pictureData set in the pick step, or restored by Icepick if
						// the activity was recreated in between.
						Crop.of(pictureData.getData(), outputland).withAspect(gcdlandX, gcdlandY).withMaxSize(portY, portX).start(this);
					}
				} else if (resultCode == Crop.RESULT_ERROR) {
					// Results other than OK or RESULT_ERROR, such as a cancelled crop, change
					// nothing.
					Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	/**
	 * Maps a stored theme key to its display title; a key not listed here gives a null summary.
	 */
	private String getThemeTitle(String selectedTheme) {
		String themeTitle = null;
		if (selectedTheme.equals("theme_fullscreen")) {
			themeTitle = getResources().getString(R.string.theme_fullscreen);
		}
		else if (selectedTheme.equals("theme_center")) {
			themeTitle = getResources().getString(R.string.theme_center);
		}
		else if (selectedTheme.equals("theme_horizontal_line")) {
			themeTitle = getResources().getString(R.string.theme_horizontal_line);
		}
		else if (selectedTheme.equals("theme_vertical_line")) {
			themeTitle = getResources().getString(R.string.theme_vertical_line);
		}
		else if (selectedTheme.equals("theme_circle")) {
			themeTitle = getResources().getString(R.string.theme_circle);
		}
		else if (selectedTheme.equals("theme_cell")) {
			themeTitle = getResources().getString(R.string.theme_cell);
		}
		return themeTitle;
	}

	/**
	 * Stores the new checkbox state and turns the font style, color, position and size settings on
	 * or off with it. A value that is not a Boolean is ignored, but true is still returned, so the
	 * change is accepted.
	 */
	private boolean updateFontPrefs(CheckBoxPreference checkBoxPreference, Object newValue) {
		Boolean checked;
		if (newValue instanceof Boolean) {
			checked = (Boolean) newValue;
			checkBoxPreference.setChecked(checked);
			FontListPreference fontStylePref = (FontListPreference) findPreference("fontStylePref");
			Preference fontColorPref = findPreference("fontColorPref");
			ListPreference fontPositionPref = (ListPreference) findPreference("fontPositionPref");
			SeekBarPreference fontSizePref = (SeekBarPreference) findPreference("fontSizeIntPref");
			if (checkBoxPreference.isChecked()) {
				fontStylePref.setEnabled(true);
				fontColorPref.setEnabled(true);
				fontPositionPref.setEnabled(true);
				fontSizePref.setEnabled(true);
			} else if (!checkBoxPreference.isChecked()) {
				fontStylePref.setEnabled(false);
				fontColorPref.setEnabled(false);
				fontPositionPref.setEnabled(false);
				fontSizePref.setEnabled(false);
			}
		}
		return true;
	}

	// Entry points for the preference change listeners.
	static boolean handleListPreferenceChange(ListPreference listPreference, String newValue) {
		return applyListPreference(listPreference, newValue);
	}

	/**
	 * Static bridge so the listener class can reach this private instance method.
	 */
	static boolean handleFontCheckBoxChange(BatteryPreferenceActivity activity, CheckBoxPreference checkBoxPreference, Object newValue) {
		return activity.updateFontPrefs(checkBoxPreference, newValue);
	}

	static boolean handleFontListPreferenceChange(FontListPreference listPreference, String newValue) {
		return applyFontListPreference(listPreference, newValue);
	}

	/**
	 * Returns true only for MEDIA_MOUNTED; a read-only mount counts as not mounted.
	 */
	public static boolean isStorageMounted() {

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		}
		return false;
	}

	/**
	 * getEntry reflects the value stored before this change. If it has no matching entry, newValue
	 * is dropped and "5" is stored instead. The summary then shows the entry of whatever value is
	 * now stored.
	 */
	private static boolean applyListPreference(ListPreference listPreference, String newValue) {
		if(listPreference.getEntry() != null) {
			listPreference.setValue(newValue);
		} else {
			listPreference.setValue("5");
		}
		listPreference.setSummary(listPreference.getEntry());
		return true;
	}

	/**
	 * Same logic as applyListPreference, with "1" as the fallback value.
	 */
	private static boolean applyFontListPreference(FontListPreference listPreference, String newValue) {
		if(listPreference.getEntry() != null) {
			listPreference.setValue(newValue);
		} else {
			listPreference.setValue("1");
		}
		listPreference.setSummary(listPreference.getEntry());
		return true;
	}

	/**
	 * Deletes both background images, if present, from the directory the crops write to, then sets
	 * bgImageChanged.
	 */
	public final void deleteBackgroundImages() {
		String s = getPackageName(); 
		File directory = new File(
				(new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath())
				.append(File.separator).append("Android").append(File.separator).append("data")
				.append(File.separator).append(s).append(File.separator).append("files")
				.toString());

		File file1 = new File(directory, "/bg_image_port.jpg");
		if (file1.exists())
			file1.delete();
		File file2 = new File(directory, "/bg_image_land.jpg");
		if (file2.exists())
			file2.delete();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Editor editor = prefs.edit();
		editor.putBoolean("bgImageChanged", true);
		editor.commit();
	}

	/**
	 * true shows the persistent summary and installs the item long-click handler; false clears the
	 * summary and removes the handler.
	 */
	public final void updateBackgroundPref(boolean flag) {
		ImageBackgroundPreference picBackgroundPref = (ImageBackgroundPreference) findPreference("bgPhotoPref");
		if (flag) {
			picBackgroundPref.setSummary(getString(R.string.peristentbg));
			getListView().setOnItemLongClickListener(new BatteryPreferenceActivity$7(this));
		} else {
			picBackgroundPref.setSummary("");
			getListView().setOnItemLongClickListener(null);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores pictureData before anything can read it.
		Icepick.restoreInstanceState(this, savedInstanceState);
		// Must run before the findPreference calls below, which return null for keys that are not
		// yet loaded.
		addPreferencesFromResource(R.xml.settings);

		CheckBoxPreference percentPref = (CheckBoxPreference) findPreference("percentPref"); 
		FontListPreference fontStylePref = (FontListPreference) findPreference("fontStylePref");
		final ListPreference fontPositionPref = (ListPreference) findPreference("fontPositionPref");
		findPreference("fontSizeIntPref");
		Preference aboutPref = findPreference("AboutButton");
		Preference ratePref = findPreference("RateButton");
		Preference themePref = findPreference("themePref");
		ImageBackgroundPreference picBackgroundPref = (ImageBackgroundPreference) findPreference("bgPhotoPref");

		// The order matters: start the checkout, create the purchase flow before any purchase can
		// be made, then load the inventory and register the listener that sets up the image
		// preference.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			checkout.start();
			checkout.createPurchaseFlow(new BatteryPreferenceActivity$PurchaseListener(this, (byte) 0));
			inventory = checkout.loadInventory();
			inventory.whenLoaded(new BatteryPreferenceActivity$InventoryLoadedListener(this, (byte) 0));
		} else {
			final PreferenceGroup category = (PreferenceGroup) findPreference("background");
			category.removePreference(picBackgroundPref);
		}

		AppRater.onLaunch(this);

		aboutPref.setOnPreferenceClickListener(new BatteryPreferenceActivity$1(this));

		ratePref.setOnPreferenceClickListener(new BatteryPreferenceActivity$2(this));

		percentPref.setOnPreferenceChangeListener(new BatteryPreferenceActivity$3(this));

		fontStylePref.setOnPreferenceChangeListener(new BatteryPreferenceActivity$4(this));

		fontPositionPref.setOnPreferenceChangeListener(new BatteryPreferenceActivity$5(this));

		themePref.setOnPreferenceClickListener(new BatteryPreferenceActivity$6(this));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String selectedTheme = prefs.getString("selectedTheme", null);
		// On first run the default theme is stored, so later reads and getThemeTitle receive a
		// non-null key.
		if (selectedTheme == null) {
			Editor editor = prefs.edit();
			editor.putString("selectedTheme", "theme_fullscreen");
			editor.commit();
			themePref.setSummary(getResources().getString(R.string.theme_fullscreen));
		} else {
			themePref.setSummary(getThemeTitle(selectedTheme));
		}
		// Change listeners fire only on user edits, so enabled states and summaries are synced
		// here from the stored values.
		updateFontPrefs(percentPref, percentPref.isChecked());
		applyFontListPreference(fontStylePref, fontStylePref.getValue());
		applyListPreference(fontPositionPref, fontPositionPref.getValue());

	}

	@Override
	protected void onDestroy() {
		// Stops the checkout that onCreate started, before the activity goes away.
		checkout.stop();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes pictureData into the outgoing bundle, for onCreate to restore.
		Icepick.saveInstanceState(this, outState);
	}

}
