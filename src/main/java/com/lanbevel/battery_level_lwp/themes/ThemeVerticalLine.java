package com.lanbevel.battery_level_lwp.themes;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lanbevel.battery_level_lwp.BatteryLevelLWP;

/**
 * A line sized from BatteryLevelLWP.levelY, with one drop that travels along it in preview. Only
 * the latest drop tween is kept in currentTween.
 */
public class ThemeVerticalLine implements ITheme {

    private Tween currentTween;
    private TweenManager tweenManager = new TweenManager();

    TextureAtlas.AtlasRegion dropGreen, dropYellow, dropRed;
    TextureAtlas.AtlasRegion squareGreen, squareYellow, squareRed;

    private Sprite line;
    private Sprite drop;

    private int dropY;
    private float duration;

    public ThemeVerticalLine() {
        // Register the sprite accessor so Tween can animate sprites
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        // Retrieve our reusable Atlas regions
        dropGreen = BatteryLevelLWP.atlas.findRegion("DropGreen");
        dropYellow = BatteryLevelLWP.atlas.findRegion("DropYellow");
        dropRed = BatteryLevelLWP.atlas.findRegion("DropRed");

        squareGreen = BatteryLevelLWP.atlas.findRegion("SquareGreen");
        squareYellow = BatteryLevelLWP.atlas.findRegion("SquareYellow");
        squareRed = BatteryLevelLWP.atlas.findRegion("SquareRed");

        int padding = BatteryLevelLWP.padding;

        // For example, 1920 - 120 - 40 = 1760. This is computed once here, while draw and reset
        // recompute the same expression from the current values.
        dropY = BatteryLevelLWP.screenHeight - BatteryLevelLWP.bottomInset - padding;

        // Initiate the sprites of the line and the drop
        line = new Sprite(squareGreen, 0, 0, padding, padding);
        drop = new Sprite(dropGreen, 0, dropY, padding, padding);
        // Nearest filtering keeps the line from getting blurry when it is scaled
        line.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // The same duration is used for every launch.
        duration = 3;
    }

    @Override
    public final void animate() {
        if (BatteryLevelLWP.isPreview) {
            // Tween the drop to the end of the line
            Tween t = Tween.to(drop, SpriteAccessor.XY, duration).target(0, BatteryLevelLWP.levelY - BatteryLevelLWP.padding);
            t.ease(Quart.IN);
            // This is kept so updateLevel can retarget the drop while it is still travelling.
            currentTween = t.repeat(Tween.INFINITY, 0).start(tweenManager);

        }
        else if (!BatteryLevelLWP.isPreview) {
            tweenManager.killAll();
        }
    }

    @Override
    public final void draw(SpriteBatch spriteBatch) {
        int padding = BatteryLevelLWP.padding;

        // Draw the line
        line.draw(spriteBatch);

        // If it's in preview, update the tween and draw the drop
        if (BatteryLevelLWP.isPreview) {

            // Update the tweenmanager
            tweenManager.update(Gdx.graphics.getDeltaTime());

            // Draw the drop
            drop.draw(spriteBatch);
        } else {

            // The manager is cleared on every non-preview frame, so no tween survives once preview
            // ends.
            tweenManager.killAll();

            // If we are not on preview, place the drop back at its starting y position
            drop.setY(BatteryLevelLWP.screenHeight - BatteryLevelLWP.bottomInset - padding);
        }
    }

    @Override
    public final void updateLevel() {
        float currentBatLevel = BatteryLevelLWP.batteryLevel;
        int padding = BatteryLevelLWP.padding;

        // Update the target of the current tween to the new end of the line
        if (currentTween != null) {
            currentTween.target(0, BatteryLevelLWP.levelY - BatteryLevelLWP.padding);
        }

        // Set the new width and height for the line and drop
        line.setSize(padding, BatteryLevelLWP.levelY);
        drop.setSize(padding, padding);

        // If the battery level is GEQ 0
        if (currentBatLevel >= 0) {
            // If the battery level is 30 or more, set it to green
            if (currentBatLevel >= 30) {
                line.setRegion(squareGreen);
                drop.setRegion(dropGreen);
            }
            // Else, if it's 15 or more set it to yellow
            else if (currentBatLevel >= 15) {
                line.setRegion(squareYellow);
                drop.setRegion(dropYellow);
            }
            // Else, set it to red
            else if (currentBatLevel <= 14) {
                line.setRegion(squareRed);
                drop.setRegion(dropRed);
            }
        }
    }

    @Override
    public final void reset() {
        // Reset the current tween
        tweenManager.killAll();

        int padding = BatteryLevelLWP.padding;

        // Just reset the drop and line x/y position for next use since they are tweenable
        drop.setX(0);
        drop.setY(BatteryLevelLWP.screenHeight - BatteryLevelLWP.bottomInset - padding);
        line.setY(0);
        line.setX(0);
    }
}
