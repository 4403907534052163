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
        Tween.a(Sprite.class, new SpriteAccessor());

        // Retrieve our reusable Atlas regions
        dropGreen = BatteryLevelLWP.atlas.a("DropGreen");
        dropYellow = BatteryLevelLWP.atlas.a("DropYellow");
        dropRed = BatteryLevelLWP.atlas.a("DropRed");

        squareGreen = BatteryLevelLWP.atlas.a("SquareGreen");
        squareYellow = BatteryLevelLWP.atlas.a("SquareYellow");
        squareRed = BatteryLevelLWP.atlas.a("SquareRed");

        int padding = BatteryLevelLWP.padding;

        // For example, 1920 - 120 - 40 = 1760. This is computed once here, while draw and reset
        // recompute the same expression from the current values.
        dropY = BatteryLevelLWP.screenHeight - BatteryLevelLWP.bottomInset - padding;

        // Initiate the sprites of the line and the drop
        line = new Sprite(squareGreen, 0, 0, padding, padding);
        drop = new Sprite(dropGreen, 0, dropY, padding, padding);
        // Nearest filtering keeps the line from getting blurry when it is scaled
        line.l.b(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // The same duration is used for every launch.
        duration = 3;
    }

    @Override
    public final void animate() {
        if (BatteryLevelLWP.isPreview) {
            // Tween the drop to the end of the line
            Tween t = Tween.a(drop, SpriteAccessor.XY, duration).a(0, BatteryLevelLWP.levelY - BatteryLevelLWP.padding);
            t.k = Quart.a;
            // This is kept so updateLevel can retarget the drop while it is still travelling.
            currentTween = (Tween) ((Tween) t.e()).a(tweenManager);

        }
        else if (!BatteryLevelLWP.isPreview) {
            tweenManager.a();
        }
    }

    @Override
    public final void draw(SpriteBatch spriteBatch) {
        int padding = BatteryLevelLWP.padding;

        // Draw the line
        line.a(spriteBatch);

        // If it's in preview, update the tween and draw the drop
        if (BatteryLevelLWP.isPreview) {

            // Update the tweenmanager
            tweenManager.a(Gdx.b.c());

            // Draw the drop
            drop.a(spriteBatch);
        } else {

            // The manager is cleared on every non-preview frame, so no tween survives once preview
            // ends.
            tweenManager.a();

            // If we are not on preview, place the drop back at its starting y position
            drop.b(BatteryLevelLWP.screenHeight - BatteryLevelLWP.bottomInset - padding);
        }
    }

    @Override
    public final void updateLevel() {
        float currentBatLevel = BatteryLevelLWP.batteryLevel;
        int padding = BatteryLevelLWP.padding;

        // Update the target of the current tween to the new end of the line
        if (currentTween != null) {
            currentTween.a(0, BatteryLevelLWP.levelY - BatteryLevelLWP.padding);
        }

        // Set the new width and height for the line and drop
        line.a(padding, BatteryLevelLWP.levelY);
        drop.a(padding, padding);

        // If the battery level is GEQ 0
        if (currentBatLevel >= 0) {
            // If the battery level is 30 or more, set it to green
            if (currentBatLevel >= 30) {
                line.a(squareGreen);
                drop.a(dropGreen);
            }
            // Else, if it's 15 or more set it to yellow
            else if (currentBatLevel >= 15) {
                line.a(squareYellow);
                drop.a(dropYellow);
            }
            // Else, set it to red
            else if (currentBatLevel <= 14) {
                line.a(squareRed);
                drop.a(dropRed);
            }
        }
    }

    @Override
    public final void reset() {
        // Reset the current tween
        tweenManager.a();

        int padding = BatteryLevelLWP.padding;

        // Just reset the drop and line x/y position for next use since they are tweenable
        drop.a(0);
        drop.b(BatteryLevelLWP.screenHeight - BatteryLevelLWP.bottomInset - padding);
        line.b(0);
        line.a(0);
    }
}
