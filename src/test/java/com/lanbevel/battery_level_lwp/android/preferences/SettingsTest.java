/*
 * Drives BatteryPreferenceActivity under Robolectric as a user would, through list clicks,
 * dialogs, activity results and billing replies. open builds the activity and waits for its
 * billing query to settle before returning. click finds a preference's row in the list adapter and
 * clicks it, so only preferences shown on screen can be clicked. Tests that need the picture
 * background register a billing binder first; without one the preference is removed.
 */
package com.lanbevel.battery_level_lwp.android.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanbevel.battery_level_lwp.android.BillingHost;
import com.lanbevel.battery_level_lwp.stubs.PlayBillingStandIn;
import com.soundcloud.android.crop.Crop;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private static ActivityController<BatteryPreferenceActivity> open() throws Exception {
		ActivityController<BatteryPreferenceActivity> controller = Robolectric.buildActivity(BatteryPreferenceActivity.class).setup();
		BatteryPreferenceActivity activity = controller.get();
		// Billing answers come from other threads and post to the main looper, so the screen is
		// final only once the picture preference is gone or enabled.
		BillingHost.idle(() -> activity.findPreference("bgPhotoPref") == null || activity.findPreference("bgPhotoPref").isEnabled());
		return controller;
	}

	private static int position(ListView list, Object item) {
		ListAdapter adapter = list.getAdapter();
		// Compares by identity, since the adapter holds the preference objects themselves; a
		// preference that is not listed fails the test.
		for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItem(i) == item) return i;
		throw new AssertionError("not listed: " + item);
	}

	private static void click(BatteryPreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		// A null view and id 0 are enough for the list to call its item click listener with the
		// position.
		list.performItemClick(null, position(list, activity.findPreference(key)), 0);
	}

	@Test
	public void openingAppliesStoredValues() throws Exception {
		// Font style 42 lies outside 1 to 8, and position 0 is stored as it is.
		prefs.edit().putBoolean("percentPref", false).putString("fontStylePref", "42").putString("fontPositionPref", "0").commit();
		BatteryPreferenceActivity activity = open().get();
		assertEquals("theme_fullscreen", prefs.getString("selectedTheme", null));
		assertEquals("Fullscreen", activity.findPreference("themePref").getSummary());
		assertEquals("DIN Light", activity.findPreference("fontStylePref").getSummary());
		// The out-of-range font style is replaced by 1 and written back to preferences.
		assertEquals("1", prefs.getString("fontStylePref", null));
		assertEquals("Center", activity.findPreference("fontPositionPref").getSummary());
		// With the percentage off, every font preference is disabled; clicking percentPref turns
		// it on and enables them.
		for (String key : new String[] { "fontStylePref", "fontColorPref", "fontPositionPref", "fontSizeIntPref" })
			assertFalse(key, activity.findPreference(key).isEnabled());

		click(activity, "percentPref");
		assertTrue(prefs.getBoolean("percentPref", false));
		for (String key : new String[] { "fontStylePref", "fontColorPref", "fontPositionPref", "fontSizeIntPref" })
			assertTrue(key, activity.findPreference(key).isEnabled());

		// Values stored while the screen is closed are shown the next time it opens.
		prefs.edit().putString("selectedTheme", "theme_vertical_line").putString("fontPositionPref", "9").commit();
		activity = open().get();
		assertEquals("Vertical line", activity.findPreference("themePref").getSummary());
		assertEquals("Bottom right", activity.findPreference("fontPositionPref").getSummary());
	}

	@Test
	public void aboutRateAndThemePick() throws Exception {
		// With activity checking on, starting an intent that nothing resolves throws. That is what
		// makes the rate button's market intent fail and show its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		BatteryPreferenceActivity activity = open().get();
		click(activity, "AboutButton");
		ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("About Battery Level", about.getTitle());

		click(activity, "RateButton");
		assertEquals("Unable to find the market app", ShadowToast.getTextOfLatestToast());

		click(activity, "themePref");
		// The theme preference starts ThemeChooser for a result; receiveResult hands back a chosen
		// theme as ThemeChooser returns it.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ThemeChooser.class.getName(), chooser.getComponent().getClassName());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("selectedTheme", "theme_circle"));
		assertEquals("theme_circle", prefs.getString("selectedTheme", null));
		assertEquals("Circle", activity.findPreference("themePref").getSummary());
	}

	@Test
	public void fontSizeColourAndRating() throws Exception {
		BatteryPreferenceActivity activity = open().get();
		SeekBarPreference size = (SeekBarPreference) activity.findPreference("fontSizeIntPref");
		ListView list = activity.getListView();
		android.widget.SeekBar bar = list.getAdapter().getView(position(list, size), null, list).findViewById(android.R.id.progress);
		// The bar counts steps of 5 from 20 to 300, so its max is 56, and progress 4 means 20 + 4
		// * 5 = 40.
		assertEquals((300 - 20) / 5, bar.getMax());
		size.onProgressChanged(bar, 4, true);
		assertEquals(40, prefs.getInt("fontSizeIntPref", 0));
		assertEquals("40px", size.getSummary());

		click(activity, "bgColorPref");
		// The colour dialog's positive button stores its colour once the main looper runs; here
		// that is black with full alpha.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(0xFF000000, prefs.getInt("bgColorPref", 1));

		// the fifth launch asks for a rating; never ends the asking
		for (int launch = 2; launch <= 5; launch++) open();
		// The opening at the start of this test counts as launch 1, so the loop's last open is the
		// fifth launch.
		android.app.AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Battery Level", shadowOf(rate).getTitle());
		rate.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// After the negative button, the sixth launch creates no new dialog: the latest dialog is
		// still rate.
		open();
		assertEquals(rate, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unpaidPictureBackgroundStartsThePurchase() throws Exception {
		BillingHost.register(new PlayBillingStandIn().sells("image_background", "$0.99", "Picture background"));
		BatteryPreferenceActivity activity = open().get();
		Preference picture = activity.findPreference("bgPhotoPref");
		assertEquals("Paid extra: tap to buy", picture.getSummary());
		click(activity, "bgPhotoPref");
		// The purchase flow answers from another thread; waiting for any toast lets its failure
		// message arrive.
		BillingHost.idle(() -> ShadowToast.getLatestToast() != null);
		assertEquals("The purchase did not complete", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noBillingServiceRemovesThePictureBackground() throws Exception {
		BatteryPreferenceActivity activity = open().get();
		// With no binder registered, the billing query fails and the picture preference is taken
		// off the screen.
		assertNull(activity.findPreference("bgPhotoPref"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void ownedPictureBackgroundPicksAndCropsTwice() throws Exception {
		// The landscape crop's max_x checked below is 640, the longer side of the 360 by 640
		// screen the qualifiers set.
		BillingHost.register(new PlayBillingStandIn().sells("image_background", "$0.99", "Picture background"));
		ActivityController<BatteryPreferenceActivity> controller = open();
		BatteryPreferenceActivity activity = controller.get();
		// Behind the purchase check: the click handler of the owned branch
		Preference.OnPreferenceClickListener owned = new BatteryPreferenceActivity$InventoryLoadedListener$1(
				new BatteryPreferenceActivity$InventoryLoadedListener(activity, (byte) 0));
		// With external storage unmounted the click only shows a toast; with it mounted, the click
		// starts Crop's image pick for a result.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		owned.onPreferenceClick(null);
		assertEquals("Storage is not available", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		owned.onPreferenceClick(null);
		assertEquals(Crop.REQUEST_PICK, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		Uri picked = Uri.parse("content://media/picked/1");
		// A picked image starts the 9:16 portrait crop first, written to bg_image_port.jpg.
		activity.onActivityResult(Crop.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		assertEquals(9, crop.getIntExtra("aspect_x", 0));
		assertEquals(16, crop.getIntExtra("aspect_y", 0));
		Uri portrait = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(portrait.getPath().endsWith("bg_image_port.jpg"));

		// Recreating the activity keeps the picked URI in pictureData and runs the billing query
		// again before the crop result comes back.
		controller.recreate();
		BatteryPreferenceActivity recreated = activity = controller.get();
		assertEquals(picked, activity.pictureData.getData());
		BillingHost.idle(() -> recreated.findPreference("bgPhotoPref").isEnabled());
		assertTrue(activity.findPreference("bgPhotoPref").isEnabled());
		assertEquals("Paid extra: tap to buy", activity.findPreference("bgPhotoPref").getSummary());

		// Only after the portrait crop returns is bgImageChanged set and the 16:9 landscape crop
		// started from the same picked image.
		activity.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, portrait));
		assertTrue(prefs.getBoolean("bgImageChanged", false));
		crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		assertEquals(16, crop.getIntExtra("aspect_x", 0));
		assertEquals(9, crop.getIntExtra("aspect_y", 0));
		assertEquals(640, crop.getIntExtra("max_x", 0));
		assertTrue(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().endsWith("bg_image_land.jpg"));

		// A set picture: a long press on the preference removes both pictures
		File port = new File(portrait.getPath()), land = new File(port.getParentFile(), "bg_image_land.jpg");
		// With both files present the summary reports a set picture; the long press deletes both
		// files and empties the summary.
		assertTrue(port.createNewFile() && land.createNewFile());
		ListView list = activity.getListView();
		Preference picture = activity.findPreference("bgPhotoPref");
		assertEquals("Picture set. Long press to remove it.", picture.getSummary());
		list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, picture), 0);
		assertFalse(port.exists() || land.exists());
		assertEquals("", picture.getSummary());
	}
}
