/*
 * Two runnable demos under Robolectric that print what the app shows instead of asserting.
 * wallpaper drives WallpaperHost through start, a battery broadcast and sixty frames, then reads
 * the static state BatteryLevelLWP exposes. settings registers a billing binder selling two
 * products before the settings activity is built, waits for its billing query, and prints the
 * preference tree.
 */
package com.lanbevel.battery_level_lwp.android;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.badlogic.gdx.Gdx;
import com.lanbevel.battery_level_lwp.BatteryLevelLWP;
import com.lanbevel.battery_level_lwp.android.preferences.BatteryPreferenceActivity;
import com.lanbevel.battery_level_lwp.stubs.PlayBillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start: runs the wallpaper in Robolectric, its host here, as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.Graphics.class, instrumentedPackages = WallpaperHost.GDX)
public class Start {
	@Test
	public void wallpaper() throws Exception {
		// false runs the wallpaper as on the home screen, not in the picker's preview.
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);
		// Level 45 of scale 100 is 45%.
		host.battery(45, 100);
		host.frames(60);
		BatteryLevelLWP wallpaper = (BatteryLevelLWP) Gdx.app.getApplicationListener();
		System.out.println("Wallpaper: theme " + wallpaper.theme.getClass().getSimpleName()
				+ ", level " + BatteryLevelLWP.batteryLevel + "%, levelWidth " + BatteryLevelLWP.levelWidth
				+ ", levelY " + BatteryLevelLWP.levelY + ", frames drawn " + Gdx.graphics.getFrameId());
	}

	@Test
	public void settings() throws Exception {
		// The binder is registered before the activity exists, so the activity's billing setup
		// finds the service on its first bind.
		BillingHost.register(new PlayBillingStandIn().sells("image_background", "$0.99", "Picture background")
				.sells("theme_circle", "$0.99", "Circle theme"));
		// The wallpaper picker's Settings button starts the wallpaper's settingsActivity.
		BatteryPreferenceActivity activity = Robolectric.buildActivity(BatteryPreferenceActivity.class,
				new Intent().setClassName("com.lanbevel.battery_level_lwp", BatteryPreferenceActivity.class.getName()))
				.setup().get();
		// The wait ends when the picture preference is gone or enabled; SettingsTest shows these
		// as the two outcomes of the billing query.
		BillingHost.idle(() -> activity.findPreference("bgPhotoPref") == null || activity.findPreference("bgPhotoPref").isEnabled());
		System.out.println("Settings:");
		print(activity.getPreferenceScreen(), "  ");
	}

	/**
	 * Prints depth-first, one line per preference with its summary after a colon when it has one,
	 * and indents each nested group two more spaces.
	 */
	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			System.out.println(indent + preference.getTitle() + (preference.getSummary() == null ? "" : ": " + preference.getSummary()));
			if (preference instanceof PreferenceGroup) print((PreferenceGroup) preference, indent + "  ");
		}
	}
}
