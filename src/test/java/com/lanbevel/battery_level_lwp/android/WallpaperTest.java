/*
 * Runs the wallpaper through WallpaperHost on a 1080x1920 surface and checks what battery
 * broadcasts, the clock, pause and resume, and stored preferences do to it. start stores the
 * theme, builds the host, sends 45% and draws one frame before returning the listener. field and
 * shows reach into private sprites and compare them with atlas regions. The tests read
 * BatteryLevelLWP's statics, so each check follows a broadcast or frame that sets them.
 */
package com.lanbevel.battery_level_lwp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lanbevel.battery_level_lwp.BatteryLevelLWP;
import com.lanbevel.battery_level_lwp.BatteryPreferenceManager;
import com.lanbevel.battery_level_lwp.stubs.GLStandIn;
import com.lanbevel.battery_level_lwp.themes.ThemeFullscreen;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.Graphics.class, instrumentedPackages = WallpaperHost.GDX)
public class WallpaperTest {
	private WallpaperHost host;

	/**
	 * selectedTheme is written before the host is built, so the theme is read at creation. host is
	 * kept for the test's later broadcasts and frames.
	 */
	private BatteryLevelLWP start(boolean preview, String theme) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("selectedTheme", theme).commit();
		host = new WallpaperHost(preview);
		host.start(1080, 1920);
		host.battery(45, 100);
		host.frames(1);
		return (BatteryLevelLWP) Gdx.app.getApplicationListener();
	}

	private static Object field(Object target, String name) throws Exception {
		// Walks from the runtime class up through its superclasses until one declares name. A name
		// declared nowhere ends in a NullPointerException once the walk passes Object.
		for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
	}

	/**
	 * Equal u and v mean the sprite's region starts where the atlas region does; this is how the
	 * colour band is told apart.
	 */
	private static boolean shows(Sprite sprite, String region) {
		TextureRegion expected = BatteryLevelLWP.atlas.findRegion(region);
		return sprite.getU() == expected.getU() && sprite.getV() == expected.getV();
	}

	@Test
	public void batteryMovesLevelGeometryAndColourOfEachTheme() throws Exception {
		// theme name, its main sprite, its regions, and its size at level 45 on 1080x1920
		Object[][] themes = {
				{ "theme_fullscreen", "bar", "Bar", 1080f, 864f },
				{ "theme_center", "bar", "Bar", 540f, 864f },
				{ "theme_horizontal_line", "line", "Square", 486f, 10f },
				{ "theme_vertical_line", "line", "Square", 10f, 864f },
				{ "theme_circle", "circle", "Circle", 724f, 724f } };
		// 45% of 1080 is 486 and 45% of 1920 is 864. This level geometry is the same for every
		// theme and is checked alongside each theme's sprite size.
		for (Object[] theme : themes) {
			String name = (String) theme[0];
			BatteryLevelLWP wallpaper = start(false, name);
			Sprite sprite = (Sprite) field(wallpaper.theme, (String) theme[1]);
			assertEquals(name, 45, BatteryLevelLWP.batteryLevel);
			assertEquals(486, BatteryLevelLWP.levelWidth);
			assertEquals(864, BatteryLevelLWP.levelY);
			assertEquals(name, (float) theme[3], sprite.getWidth(), 0);
			assertEquals(name, (float) theme[4], sprite.getHeight(), 0);
			// Each pair is a level and its colour index. The broadcast sends twice the level over
			// scale 200, so 30 becomes 60/200 = 30%. 30 shows Green, 29 and 15 show Yellow, and 14
			// shows Red, which brackets both band edges.
			int[][] bands = { { 30, 0 }, { 29, 1 }, { 15, 1 }, { 14, 2 } };
			for (int[] band : bands) {
				host.battery(band[0] * 2, 200);
				host.frames(1);
				assertEquals(band[0], BatteryLevelLWP.batteryLevel);
				String colour = new String[] { "Green", "Yellow", "Red" }[band[1]];
				assertTrue(name + " at " + band[0], shows(sprite, theme[2] + colour));
			}
		}
	}

	@Test
	public void previewTweensMoveTheDrops() throws Exception {
		// Preview mode starts the drop tweens; moving Robolectric's clock is what lets a frame see
		// that time has passed.
		BatteryLevelLWP wallpaper = start(true, "theme_horizontal_line");
		assertTrue(BatteryLevelLWP.isPreview);
		Sprite drop = (Sprite) field(wallpaper.theme, "drop");
		float x = drop.getX();
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		host.frames(1);
		assertTrue(drop.getX() < x);

		wallpaper = start(true, "theme_circle");
		Sprite circleDrop = (Sprite) ((List<?>) field(wallpaper.theme, "drops")).get(0);
		// 540, 960 is the surface's centre. After two seconds the circle's first drop must be
		// closer to it, measured as Manhattan distance.
		float distance = Math.abs(circleDrop.getX() - 540) + Math.abs(circleDrop.getY() - 960);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		host.frames(1);
		assertTrue(Math.abs(circleDrop.getX() - 540) + Math.abs(circleDrop.getY() - 960) < distance);

		// Outside preview, the horizontal drop is at x 1070 after the same kind of wait.
		wallpaper = start(false, "theme_horizontal_line");
		drop = (Sprite) field(wallpaper.theme, "drop");
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		host.frames(1);
		assertEquals(1070, drop.getX(), 0);
	}

	@Test
	public void pauseStopsUpdatesAndResumeAppliesChangedSettings() throws Exception {
		BatteryLevelLWP wallpaper = start(false, "theme_center");
		// While the wallpaper is paused, a broadcast leaves the level at 45.
		host.pause();
		host.battery(10, 100);
		assertEquals(45, BatteryLevelLWP.batteryLevel);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("selectedTheme", "theme_circle").putInt("bgColorPref", 0xFF336699)
				.putBoolean("bgImageChanged", true).commit();
		// Resume picks up the sticky 10% broadcast, the new theme and the background colour, and
		// clears bgImageChanged.
		host.resume();
		host.frames(1);
		assertEquals(10, BatteryLevelLWP.batteryLevel);
		assertEquals("ThemeCircle", wallpaper.theme.getClass().getSimpleName());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean("bgImageChanged", true));
		// 0xFF336699 clears to r 51, g 102, b 153
		assertEquals(51 / 255f, GLStandIn.clearColor[0], 1e-6);
		assertEquals(102 / 255f, GLStandIn.clearColor[1], 1e-6);
		assertEquals(153 / 255f, GLStandIn.clearColor[2], 1e-6);
	}

	@Test
	public void textIsDrawnWithEachFontFile() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("percentPref", false).commit();
		start(false, "theme_center");
		// The draw calls of one frame without text are the baseline that each font must exceed.
		int withoutText = GLStandIn.drawCalls;
		host.frames(1);
		withoutText = GLStandIn.drawCalls - withoutText;
		for (int type = 1; type <= 8; type++) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putBoolean("percentPref", true).putString("fontStylePref", "" + type).commit();
			// Pausing and then resuming makes the wallpaper reread percentPref and fontStylePref.
			host.pause();
			host.resume();
			int before = GLStandIn.drawCalls;
			host.frames(1);
			assertTrue("font " + type, GLStandIn.drawCalls - before > withoutText);
		}
		// 0xFF336699 colours the font r 51, g 102, b 153; each font has the level's glyphs
		for (int type = 1; type <= 8; type++) {
			BitmapFont font = BatteryPreferenceManager.createFont(type, 0xFF336699, 30);
			assertEquals(102 / 255f, font.getColor().g, 1e-6);
			assertNotNull(font.getData().getGlyph('%'));
			assertNotNull(font.getData().getGlyph('7'));
		}
		// Colour 0 does not make the font black: its red channel stays 1.
		BitmapFont white = BatteryPreferenceManager.createFont(0, 0, 30);
		assertEquals(1f, white.getColor().r, 0);
	}

	@Test
	public void backgroundPictureFollowsOrientation() throws Exception {
		// on a device <external storage>/Android/data/<package>/files, where the settings screen crops
		File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		// A 4x8 picture, taller than wide, named as the portrait picture the wallpaper loads on a
		// 1080x1920 surface.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"jpg", new File(files, "bg_image_port.jpg"));
		BatteryLevelLWP wallpaper = start(false, "theme_center");
		assertNotNull(field(wallpaper, "backgroundTexture"));
		// each broadcast resizes; the picture replaced is freed
		int textures = Texture.getNumManagedTextures();
		// Each of the five broadcasts resizes. An unchanged count of managed textures shows that
		// every replaced texture was disposed.
		for (int level = 50; level < 55; level++) host.battery(level, 100);
		host.frames(1);
		assertEquals(textures, Texture.getNumManagedTextures());
		// At a landscape size with no bg_image_land.jpg present, there is no background texture.
		wallpaper.resize(1920, 1080);
		assertNull(field(wallpaper, "backgroundTexture"));
	}

	@Test
	public void unknownThemeNameFallsBackToFullscreen() throws Exception {
		// The wallpaper still starts with an unknown theme stored.
		start(false, "theme_cell");
		assertTrue(BatteryPreferenceManager.createTheme("") instanceof ThemeFullscreen);
		assertTrue(BatteryPreferenceManager.createTheme("theme_cell") instanceof ThemeFullscreen);
		assertNotEquals(ThemeFullscreen.class, BatteryPreferenceManager.createTheme("theme_center").getClass());
	}
}
