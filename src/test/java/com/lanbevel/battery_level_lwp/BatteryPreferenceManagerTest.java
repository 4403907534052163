/*
 * Checks computeTextPosition's x and y for grid positions and for position 0 on a 1080x1920 screen
 * with a 120 bottom inset.
 */
package com.lanbevel.battery_level_lwp;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class BatteryPreferenceManagerTest {

	@Test
	public void textPositionsFollowTheThreeByThreeGrid() {
		// The inset is a static shared with other tests, so it is reset to 0 at the end.
		BatteryLevelLWP.bottomInset = 120;
		// width 1080 gives padding 21.6; text 100 x 40
		assertArrayEquals(new int[] { 21, 1778 }, BatteryPreferenceManager.computeTextPosition(1, 100, 40, 1080, 1920));
		// The expected values work out, after truncation, as 490 = (1080 - 100) / 2, 958 = 1080 -
		// 21.6 - 100, 61 = 21.6 + 40 and 920 = (1920 - 120) / 2 + 20.
		assertArrayEquals(new int[] { 490, 1778 }, BatteryPreferenceManager.computeTextPosition(2, 100, 40, 1080, 1920));
		assertArrayEquals(new int[] { 958, 920 }, BatteryPreferenceManager.computeTextPosition(6, 100, 40, 1080, 1920));
		assertArrayEquals(new int[] { 21, 61 }, BatteryPreferenceManager.computeTextPosition(7, 100, 40, 1080, 1920));
		assertArrayEquals(new int[] { 958, 61 }, BatteryPreferenceManager.computeTextPosition(9, 100, 40, 1080, 1920));
		// Position 0 lands where position 5 does.
		assertArrayEquals(BatteryPreferenceManager.computeTextPosition(5, 100, 40, 1080, 1920),
				BatteryPreferenceManager.computeTextPosition(0, 100, 40, 1080, 1920));
		BatteryLevelLWP.bottomInset = 0;
	}
}
