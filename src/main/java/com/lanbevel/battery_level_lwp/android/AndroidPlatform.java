/*
 * Joins the libGDX wallpaper to Android. LiveWallpaperService creates this object and sets
 * wallpaper before libGDX starts. resumeUpdates registers for battery broadcasts and reloads the
 * theme if the settings changed while paused; pauseUpdates unregisters. onReceive turns each
 * broadcast into a percentage and schedules a resize on the render thread. initPlatform copies the
 * stored preferences into the wallpaper's fields.
 */
package com.lanbevel.battery_level_lwp.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.badlogic.gdx.Gdx;
import com.lanbevel.battery_level_lwp.BatteryLevelLWP;
import com.lanbevel.battery_level_lwp.IPlatform;

import java.util.Arrays;

/**
 * The wallpaper's host hooks on Android: battery broadcasts while resumed, and the settings that
 * the settings screen stores in the default SharedPreferences.
 */
public class AndroidPlatform extends BroadcastReceiver implements IPlatform {
	private final LiveWallpaperService service;
	/**
	 * Assigned right after construction; every method here dereferences it.
	 */
	BatteryLevelLWP wallpaper;
	/**
	 * Tracks registration so repeated resumes register only once and a pause never unregisters a
	 * receiver that is not registered, which would throw.
	 */
	private boolean registered;

	AndroidPlatform(LiveWallpaperService service) {
		this.service = service;
	}

	@Override
	public void resumeUpdates() {
		// Remembered so that switching between preview and the home screen triggers a reload.
		boolean wasPreview = BatteryLevelLWP.isPreview;
		BatteryLevelLWP.isPreview = service.isPreview();
		if (!registered) {
			service.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			registered = true;
		}
		// On the first start create() reads the settings and loads the theme itself.
		if (wallpaper.theme == null) return;
		// A snapshot of the settings before they are re-read, compared with them afterwards.
		int[] before = settings();
		String themeBefore = wallpaper.themeName;
		initPlatform();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
		// Any of four changes causes a reload: the bgImageChanged flag set elsewhere, a preview
		// switch, a different theme name, or any setting that differs, for example font size going
		// from 100 to 120.
		if (prefs.getBoolean("bgImageChanged", false) || wasPreview != BatteryLevelLWP.isPreview
				|| !themeBefore.equals(wallpaper.themeName) || !Arrays.equals(before, settings())) {
			// Clears the flag before loading so the same picture change is not reloaded on the
			// next resume.
			prefs.edit().putBoolean("bgImageChanged", false).commit();
			wallpaper.loadTheme();
		}
	}

	private int[] settings() {
		// Booleans become 0 or 1 so every setting fits one int array for Arrays.equals.
		return new int[] { wallpaper.showText ? 1 : 0, wallpaper.fontType, wallpaper.textPosition,
				wallpaper.fontSize, wallpaper.fontColor, wallpaper.backgroundColor };
	}

	@Override
	public void initPlatform() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
		wallpaper.themeName = prefs.getString("selectedTheme", "theme_fullscreen");
		wallpaper.showText = prefs.getBoolean("percentPref", true);
		// List preferences store strings, hence the parseInt; for example, "3" becomes 3.
		wallpaper.fontType = Integer.parseInt(prefs.getString("fontStylePref", "1"));
		wallpaper.textPosition = Integer.parseInt(prefs.getString("fontPositionPref", "5"));
		wallpaper.fontSize = prefs.getInt("fontSizeIntPref", 100);
		// ARGB ints; the defaults are opaque white text on an opaque black background.
		wallpaper.fontColor = prefs.getInt("fontColorPref", 0xFFFFFFFF);
		wallpaper.backgroundColor = prefs.getInt("bgColorPref", 0xFF000000);
	}

	@Override
	public void pauseUpdates() {
		if (registered) {
			service.unregisterReceiver(this);
			registered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// An integer percentage: level 45 on scale 50 gives 90, and a missing level gives -1.
		BatteryLevelLWP.batteryLevel = level * 100 / scale;
		// The geometry and theme follow on the render thread, as resize computes them.
		Gdx.app.postRunnable(() -> wallpaper.resize(BatteryLevelLWP.screenWidth, BatteryLevelLWP.screenHeight));
	}
}
