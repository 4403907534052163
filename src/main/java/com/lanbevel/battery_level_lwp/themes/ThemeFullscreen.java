/*
 * Same bar-and-shadow theme as ThemeCenter, but spanning the whole screen width.
 */
package com.lanbevel.battery_level_lwp.themes;

import com.lanbevel.battery_level_lwp.BatteryLevelLWP;

public class ThemeFullscreen extends ThemeCenter implements ITheme {

    @Override
    public final void computeLayout() {
        // ThemeCenter's constructor, updateLevel and reset all call this override, so the sprites
        // start at x 0.
        startX = 0;
        width = BatteryLevelLWP.screenWidth;
    }
}
