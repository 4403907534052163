/*
 * Builds the objects that BatteryLevelLWP renders from its settings: a FreeType font for the level
 * label, a theme chosen by name, and the label's screen position. All three are static factories
 * with no shared state. computeTextPosition reads BatteryLevelLWP.bottomInset, so the top and
 * middle positions are measured from the area above the inset.
 */
package com.lanbevel.battery_level_lwp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.lanbevel.battery_level_lwp.themes.ITheme;
import com.lanbevel.battery_level_lwp.themes.ThemeCenter;
import com.lanbevel.battery_level_lwp.themes.ThemeCircle;
import com.lanbevel.battery_level_lwp.themes.ThemeFullscreen;
import com.lanbevel.battery_level_lwp.themes.ThemeHorizontalLine;
import com.lanbevel.battery_level_lwp.themes.ThemeVerticalLine;

public class BatteryPreferenceManager {
	/**
	 * fontType 1 to 8 picks one of eight bundled font files, and any other value uses the same
	 * file as 1. size is the pixel size passed to FreeType.
	 */
	public static BitmapFont createFont(int fontType, int color, int size) {
		String font = "";
		switch (fontType) {
		case 1:
			font = "font/DINOffc-Light.ttf";
			break;
		case 2:
			font = "font/DINOffc-Black.ttf";
			break;
		case 3:
			font = "font/Exo-ExtraLight.otf";
			break;
		case 4:
			font = "font/Exo-ExtraBold.otf";
			break;
		case 5:
			font = "font/Helvetica-Light.ttf";
			break;
		case 6:
			font = "font/Helvetica-Bold.ttf";
			break;
		case 7:
			font = "font/Roboto-Regular.ttf";
			break;
		case 8:
			font = "font/Roboto-Bold.ttf";
			break;
		default:
			font = "font/DINOffc-Light.ttf";
		}
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		// Glyphs are generated for the digits and the percent sign, which covers the
		// level-plus-"%" label that render draws.
		parameter.characters = "1234567890%\u007f";

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(font));
		BitmapFont s = generator.generateFont(parameter);

		// set color
		if (color != 0) {
			String hex = Integer.toHexString(color);
			int r = Integer.valueOf(hex.substring(2,4), 16);
			int g = Integer.valueOf(hex.substring(4,6), 16);
			int b = Integer.valueOf(hex.substring(6,8), 16);
			s.getColor().set((float)r/255, (float)g/255, (float)b/255, 1);
		}
		// The generator is released once the font is built, and the returned font belongs to the
		// caller, which disposes it.
		generator.dispose();
		return s;
	}

	/**
	 * Unmatched names, including the empty default themeName, fall back to ThemeFullscreen. t must
	 * not be null because equals is called on it.
	 */
	public static ITheme createTheme(String t) {
		ITheme theme = null;

		if(t.equals("theme_fullscreen")) theme = new ThemeFullscreen();
		else if(t.equals("theme_center")) theme = new ThemeCenter();
        else if(t.equals("theme_vertical_line")) theme = new ThemeVerticalLine();
        else if(t.equals("theme_horizontal_line")) theme = new ThemeHorizontalLine();
        else if(t.equals("theme_circle")) theme = new ThemeCircle();
		else theme = new ThemeFullscreen();

		return theme;
	}

	/**
	 * pos picks a cell in a 3×3 grid: 1–3 are the top row, 4–6 the middle and 7–9 the bottom, each
	 * ordered left, center, right, and other values use the center cell. The returned y is where
	 * font.draw places the top of the text.
	 */
	public static int[] computeTextPosition(int pos, float textWidth, float textHeight, int screenWidth, int screenHeight) {
		int[] position = new int[2];
		// The margin is 2% of the width, for example 21.6 px on a screen 1080 wide.
		float textPadding = screenWidth * 0.02f;
		switch (pos) {
			case 1:
				position[0] = (int) (textPadding);
				position[1] = (int) (screenHeight - BatteryLevelLWP.bottomInset - textPadding);
				break;
			case 2:
				position[0] = screenWidth / 2 - (int) textWidth / 2;
				position[1] = (int) (screenHeight - BatteryLevelLWP.bottomInset - textPadding);
				break;
			case 3:
				position[0] = (int) (screenWidth - textPadding - textWidth);
				position[1] = (int) (screenHeight - BatteryLevelLWP.bottomInset - textPadding);
				break;
			case 4:
				position[0] = (int) (textPadding);
				// The middle row centers the text vertically above the inset. A height of 1920, an
				// inset of 120 and a text height of 40 give y = 900 + 20 = 920.
				position[1] = (int) ((screenHeight - BatteryLevelLWP.bottomInset) * 0.5f + textHeight / 2);
				break;
			case 5:
				position[0] = screenWidth / 2 - (int) textWidth / 2;
				position[1] = (int) ((screenHeight - BatteryLevelLWP.bottomInset) * 0.5f + textHeight / 2);
				break;
			case 6:
				position[0] = (int) (screenWidth - textPadding - textWidth);
				position[1] = (int) ((screenHeight - BatteryLevelLWP.bottomInset) * 0.5f + textHeight / 2);
				break;
			case 7:
				position[0] = (int) (textPadding);
				// Adding textHeight raises the top edge so that the whole label sits textPadding
				// above the bottom of the screen.
				position[1] = (int) (textPadding + textHeight);
				break;
			case 8:
				position[0] = screenWidth / 2 - (int) textWidth / 2;
				position[1] = (int) (textPadding + textHeight);
				break;
			case 9:
				// Example: a width of 1080 and a text width of 100 give x = (int)(1080 - 21.6 -
				// 100) = 958.
				position[0] = (int) (screenWidth - textPadding - textWidth);
				position[1] = (int) (textPadding + textHeight);
				break;
			default:
				position[0] = screenWidth / 2 - (int) textWidth / 2;
				position[1] = (int) ((screenHeight - BatteryLevelLWP.bottomInset) * 0.5f + textHeight / 2);
				break;
		}
		return position;
	}
}
