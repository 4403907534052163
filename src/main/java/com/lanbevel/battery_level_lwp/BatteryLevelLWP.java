/*
 * Draws a live wallpaper with libGDX that shows the battery level as a background image, a level
 * indicator drawn by a theme, and an optional percentage label. create sets up the camera, sprite
 * batch and atlas, starts platform updates, and builds the theme and font through
 * BatteryPreferenceManager. It then calls resize, which recomputes the static level sizes and
 * reloads the background. Screen size, battery level, inset, padding and atlas are public static
 * fields that other classes such as BatteryPreferenceManager read. The text and theme settings are
 * instance fields that loadTheme reads, so they must be set before it runs.
 */
package com.lanbevel.battery_level_lwp;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lanbevel.battery_level_lwp.themes.ITheme;


public class BatteryLevelLWP extends ApplicationAdapter implements ApplicationListener {
	/**
	 * levelWidth and levelY are derived from batteryLevel and the screen size in resize.
	 */
	public static int screenWidth, screenHeight, batteryLevel, levelY, levelWidth;
	public static boolean isPreview;
	public static int bottomInset, padding;
	public static TextureAtlas atlas;
	public boolean showText;
	/**
	 * backgroundColor and fontColor are ARGB ints where 0 means the default: a black clear color,
	 * or the font's unchanged color. textPosition selects a cell from 1 to 9 in
	 * computeTextPosition.
	 */
	public int fontColor, fontType, textPosition, fontSize, backgroundColor;
	public String themeName = "";
	public ITheme theme;
	private IPlatform platform;
	private SpriteBatch spriteBatch;
	private BitmapFont font;
	private Texture backgroundTexture;
	private OrthographicCamera camera;
	private ScreenViewport viewport;

	public BatteryLevelLWP(IPlatform platform) {
		this.platform = platform;
	}

	private static void computePadding() {
		// 1% of the shorter screen side, at least 5 pixels.
		if (screenWidth < screenHeight) padding = (int) (1.0f * screenWidth / 100);
		else padding = (int) (1.0f * screenHeight / 100);
		// Example: a 400 by 800 screen gives 1% of 400, which is 4, so padding is raised to 5.
		if (padding < 5) padding = 5;
	}

	@Override public final void create() {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();

		camera = new OrthographicCamera(screenWidth, screenHeight);
		camera.setToOrtho(false, screenWidth, screenHeight);
		camera.update();
		viewport = new ScreenViewport(camera);
		spriteBatch = new SpriteBatch();

		// Like padding, the static atlas is assigned before loadTheme creates the theme.
		atlas = new TextureAtlas(Gdx.files.internal("gdx/game.atlas"));
		computePadding();

		platform.resumeUpdates();
		platform.initPlatform();
		loadTheme();
		// Running resize once here computes the level sizes and the background before the first
		// render.
		resize(screenWidth, screenHeight);
	}

	@Override public final void resize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		computePadding();
		camera.setToOrtho(false, screenWidth, screenHeight);
		camera.update();
		viewport.update(screenWidth, screenHeight);
		// Example: a width of 1080 at level 50 gives levelWidth 540, and a height of 1920 with
		// bottomInset 120 gives levelY (1920 - 120) / 100 * 50 = 900.
		levelWidth = (int) (1.0f * screenWidth / 100 * batteryLevel);
		levelY = (int) ((1.0f * screenHeight - bottomInset) / 100 * batteryLevel);
		// This skips the theme calls when no theme has been assigned yet.
		if(theme != null) {
			theme.reset();
			theme.updateLevel();
			theme.animate();
		}

		// The background image is chosen by orientation, from the app's external files dir
		// (Android/data/<package>/files), where the settings screen crops it. With no file the
		// texture is null and render shows only the clear color.
		String name = screenWidth > screenHeight ? "bg_image_land.jpg" : "bg_image_port.jpg";
		FileHandle bgFile = Gdx.files.external(name);
		// The previous texture is freed before it is replaced, so each orientation change does not
		// keep an extra GPU texture alive.
		if (backgroundTexture != null) backgroundTexture.dispose();
		if(bgFile.exists()) {
			backgroundTexture = new Texture(bgFile);
			backgroundTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		} else {
			backgroundTexture = null;
		}
	}

	@Override public final void render() {
		camera.update();
		spriteBatch.setProjectionMatrix(camera.projection);
		spriteBatch.setTransformMatrix(camera.view);
		// The first two hex digits (alpha) are skipped and RR, GG and BB are read, which needs an
		// eight-digit hex string, that is, a nonzero top byte. Example: 0xFF336699 gives
		// "ff336699", so r=51, g=102 and b=153.
		if(backgroundColor != 0) {
			String hex = Integer.toHexString(backgroundColor);
			int r = Integer.valueOf(hex.substring(2,4), 16);
			int g = Integer.valueOf(hex.substring(4,6), 16);
			int b = Integer.valueOf(hex.substring(6,8), 16);
			Gdx.gl.glClearColor((float)r/255, (float)g/255, (float)b/255, 1);
		} else {
			Gdx.gl.glClearColor(0, 0, 0, 1);
		}
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();
		if (backgroundTexture != null)
			spriteBatch.draw(backgroundTexture, 0, 0, screenWidth, screenHeight);

		if(theme != null)
			theme.draw(spriteBatch);

		if (showText) {
			if (font != null) {
				String LEVEL = BatteryLevelLWP.batteryLevel + "%";
				// The label is measured every frame so computeTextPosition can center or
				// right-align it by its current width.
				GlyphLayout glyphLayout = new GlyphLayout();
				glyphLayout.setText(font, LEVEL);
				float textWidth = glyphLayout.width;
				float textHeight = glyphLayout.height;

				int[] pos = BatteryPreferenceManager.computeTextPosition(
						textPosition, textWidth, textHeight, screenWidth, screenHeight);
				font.draw(spriteBatch, LEVEL, pos[0], pos[1]);
			}
		}

		spriteBatch.end();
	}

	/**
	 * Pause and resume only forward to the platform, which stops and restarts its updates.
	 */
	@Override public final void pause() {
		platform.pauseUpdates();
	}

	@Override public final void resume() {
		platform.resumeUpdates();
	}

	@Override public final void dispose() {
		spriteBatch.dispose();
		font.dispose();
		if (backgroundTexture != null) backgroundTexture.dispose();
		atlas.dispose();
	}

	/**
	 * This must run after the screen size is known, because the background is picked by
	 * orientation. Each call replaces the theme and font built earlier.
	 */
	public final void loadTheme() {
		theme = BatteryPreferenceManager.createTheme(themeName);
		theme.reset();
		theme.animate();
		theme.updateLevel();

		// The old font and background are freed before they are replaced.
		if (font != null) font.dispose();

		String bgName = screenWidth > screenHeight ? "bg_image_land.jpg" : "bg_image_port.jpg";
		FileHandle bgFile = Gdx.files.external(bgName);
		if (backgroundTexture != null) backgroundTexture.dispose();
		if(bgFile.exists()) {
			backgroundTexture = new Texture(bgFile);
			backgroundTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		} else {
			backgroundTexture = null;
		}

		font = BatteryPreferenceManager.createFont(fontType, fontColor, fontSize);
		// Glyph positions are rounded to whole pixels.
		font.setUseIntegerPositions(true);
	}
}
