/*
 * The wallpaper's entry point; it builds the platform and the wallpaper in the order each needs
 * the other.
 */
package com.lanbevel.battery_level_lwp.android;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.lanbevel.battery_level_lwp.BatteryLevelLWP;

/**
 * The wallpaper service that Android starts. It hands BatteryLevelLWP, joined to the Android
 * platform, to libGDX.
 */
public class LiveWallpaperService extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		// The platform comes first because the wallpaper's constructor takes it. The wallpaper is
		// then set back on the platform before initialize starts the app lifecycle.
		AndroidPlatform platform = new AndroidPlatform(this);
		platform.wallpaper = new BatteryLevelLWP(platform);
		initialize(platform.wallpaper, new AndroidApplicationConfiguration());
	}

	/**
	 * The preview state of the engine that draws now.
	 */
	boolean isPreview() {
		// False while no engine is linked.
		return linkedEngine != null && linkedEngine.isPreview();
	}
}
