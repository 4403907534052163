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
 * A line sized from BatteryLevelLWP.levelWidth, with one drop that travels along it in preview.
 * Only the latest drop tween is kept in currentTween.
 */
public class ThemeHorizontalLine implements ITheme {

    private Tween currentTween;
    private TweenManager tweenManager = new TweenManager();

    TextureAtlas.AtlasRegion dropGreen, dropYellow, dropRed;
    TextureAtlas.AtlasRegion squareGreen, squareYellow, squareRed;

    private Sprite line;
    private Sprite drop;

    private float duration;

    public ThemeHorizontalLine() {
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

        // Initiate sprites
        line = new Sprite(squareGreen, 0, 0, padding, padding);
        drop = new Sprite(dropGreen, BatteryLevelLWP.screenWidth - padding, 0 - padding, padding, padding);

        // Nearest filtering keeps the line from getting blurry when it is scaled
        line.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // The same duration is used for every launch.
        duration = 3;
    }

    @Override
    public final void animate() {
        // Move the drop to the end of the line
        if (BatteryLevelLWP.isPreview) {
            // The target x is one padding short of the line end. For example, levelWidth 800 with
            // padding 40 gives 760.
            Tween t = Tween.to(drop, SpriteAccessor.XY, duration).target(BatteryLevelLWP.levelWidth - BatteryLevelLWP.padding, 0);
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

            // If we are not on preview, place the drop back at its starting x position
            drop.setX(BatteryLevelLWP.screenWidth - padding);
        }
    }

    @Override
    public final void updateLevel() {
        int padding = BatteryLevelLWP.padding;
        float batteryLevel = BatteryLevelLWP.batteryLevel;

        // Update the target of the current tween to the new end of the line
        if (currentTween != null) {
            currentTween.target(BatteryLevelLWP.levelWidth - BatteryLevelLWP.padding, 0);
        }

        // Set the new width and height for the line and drop
        line.setSize(BatteryLevelLWP.levelWidth, padding);
        drop.setSize(padding, padding);

        // If the battery level is GEQ 0
        if (batteryLevel >= 0) {
            // If the battery level is 30 or more, set it to green
            if (batteryLevel >= 30) {
                line.setRegion(squareGreen);
                drop.setRegion(dropGreen);
            }
            // Else, if it's 15 or more set it to yellow
            else if (batteryLevel >= 15) {
                line.setRegion(squareYellow);
                drop.setRegion(dropYellow);
            }
            // Else, set it to red
            else if (batteryLevel <= 14) {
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
        drop.setX(BatteryLevelLWP.screenWidth - padding);
        drop.setY(0);
        line.setY(0);
        line.setX(0);
    }
}
