package com.lanbevel.battery_level_lwp.android;

import com.badlogic.gdx.Gdx;
import com.lanbevel.battery_level_lwp.BatteryLevelLWP;

import org.junit.Test;
import org.junit.runner.RunWith;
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
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);
		host.battery(45, 100);
		host.frames(60);
		BatteryLevelLWP wallpaper = (BatteryLevelLWP) Gdx.app.getApplicationListener();
		System.out.println("Wallpaper: theme " + wallpaper.theme.getClass().getSimpleName()
				+ ", level " + BatteryLevelLWP.batteryLevel + "%, levelWidth " + BatteryLevelLWP.levelWidth
				+ ", levelY " + BatteryLevelLWP.levelY + ", frames drawn " + Gdx.graphics.getFrameId());
	}
}
