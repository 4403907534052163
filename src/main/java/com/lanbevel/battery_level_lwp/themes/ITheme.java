/*
 * Operations every battery-level theme provides: animate, draw, refresh for the battery level,
 * reset.
 */
package com.lanbevel.battery_level_lwp.themes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ITheme {
    void animate();
    void draw(SpriteBatch spriteBatch);
    void updateLevel();
    void reset();

}
