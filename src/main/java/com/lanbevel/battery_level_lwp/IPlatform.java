/*
 * Declares the hooks the wallpaper calls to set up the host platform and to start and stop its
 * updates.
 */
package com.lanbevel.battery_level_lwp;

public interface IPlatform {
	void resumeUpdates();

	void initPlatform();

	void pauseUpdates();
}
