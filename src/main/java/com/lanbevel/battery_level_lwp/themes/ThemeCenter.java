package com.lanbevel.battery_level_lwp.themes;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lanbevel.battery_level_lwp.BatteryLevelLWP;

/**
 * Centered bar with a fixed-height shadow strip placed at y = BatteryLevelLWP.levelY. The
 * horizontal extent comes from computeLayout, which ThemeFullscreen overrides.
 */
public class ThemeCenter implements ITheme {

    TweenManager tweenManager = new TweenManager();

    TextureAtlas.AtlasRegion shadowGreen;
    TextureAtlas.AtlasRegion shadowYellow;
    TextureAtlas.AtlasRegion shadowRed;

    TextureAtlas.AtlasRegion barGreen;
    TextureAtlas.AtlasRegion barYellow;
    TextureAtlas.AtlasRegion barRed;

    protected int shadowHeight;
    protected int startX;
    protected int barY;
    protected int width;
    protected int shadowY;

    protected Sprite bar;
    protected Sprite shadow;

    public ThemeCenter(){
        // Register the sprite accessor so Tween can animate sprites
        Tween.a(Sprite.class, new SpriteAccessor());

        // Retrieve our reusable Atlas regions
        shadowGreen = BatteryLevelLWP.atlas.a("BarShadowGreen");
        shadowYellow = BatteryLevelLWP.atlas.a("BarShadowYellow");
        shadowRed = BatteryLevelLWP.atlas.a("BarShadowRed");

        barGreen = BatteryLevelLWP.atlas.a("BarGreen");
        barYellow = BatteryLevelLWP.atlas.a("BarYellow");
        barRed = BatteryLevelLWP.atlas.a("BarRed");

        // The shadow height is fixed and does not scale with screen size.
        shadowHeight = 20;

        // This must run before the sprites are built, because they take startX and width. In
        // ThemeFullscreen the overriding version already runs here.
        computeLayout();
        barY = 0;
        shadowY = BatteryLevelLWP.levelY;

        // Create the sprites
        bar = new Sprite(barGreen, 0, 0, width, BatteryLevelLWP.levelY);
        shadow = new Sprite(shadowGreen, startX, BatteryLevelLWP.levelY, width, shadowHeight);

        // Set the scaling filter, so when we scale the sprite with the tween, the pixel
        // will not be blurry
        bar.l.b(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
    }

    @Override
    public final void animate() {
        // If we are not in preview, fade the shadow out and the bar in
        if (!BatteryLevelLWP.isPreview) {
            tweenManager.a();
            Tween.a(shadow, SpriteAccessor.ALPHA, 2).c(0).a(tweenManager);
            Tween.a(bar, SpriteAccessor.ALPHA, 2).c(1).a(tweenManager);
        }
        // If we are in preview, bring the sprites back and tween their alpha to 0.75
        else if (BatteryLevelLWP.isPreview) {

            tweenManager.a();

            // If the shadow is not fully opaque, fade it in first and tween both
            // sprites to 0.75 once that tween reports event type 8
            if (shadow.b().w != 1) {
                // Create the tween
                BaseTween t = Tween.a(shadow, SpriteAccessor.ALPHA, 2).c(1);

                // Set the callback for the tween
                t.g = new TweenCallback() {
                    @Override
                    public final void a(int type) {
                        // Check for event type, then perform
                        if (type == 8) {
                            // Tween the alpha channel, and add to tweenmanager
                            ((Tween) Tween.a(shadow, SpriteAccessor.ALPHA, 2).c(0.75f).f()).a(tweenManager);

                            // Do the same for the bar
                            ((Tween) Tween.a(bar, SpriteAccessor.ALPHA, 2).c(0.75f).f()).a(tweenManager);
                        }
                    }
                };

                // Start the initial tween
                ((Tween) t).a(tweenManager);

                // Fade the bar in
                Tween.a(bar, SpriteAccessor.ALPHA, 2).c(1).a(tweenManager);
            }

            else {
                ((Tween) Tween.a(shadow, SpriteAccessor.ALPHA, 2).c(0.75f).f()).a(tweenManager);

                ((Tween) Tween.a(bar, SpriteAccessor.ALPHA, 2).c(0.75f).f()).a(tweenManager);
            }
        }
    }

    @Override
    public final void draw(SpriteBatch spriteBatch) {
        // Draw the bar and shadow
        shadow.a(spriteBatch);
        bar.a(spriteBatch);

        // Update the tweenmanager
        tweenManager.a(Gdx.b.c());
    }

    @Override
    public final void updateLevel() {
        // Compute where we should start drawing the bar/shadow
        computeLayout();

        // Set the new width and height for the bar and shadow
        bar.a(width, BatteryLevelLWP.levelY);
        shadow.a(width, shadowHeight);
        shadow.b(BatteryLevelLWP.levelY);

        // If the battery level is 30 or more, then set it to green
        if (BatteryLevelLWP.batteryLevel >= 0) {
            if (BatteryLevelLWP.batteryLevel >= 30) {
                bar.a(barGreen);
                shadow.a(shadowGreen);
            }
            // Else, if it's 15 or more set it to yellow
            else if (BatteryLevelLWP.batteryLevel >= 15) {
                bar.a(barYellow);
                shadow.a(shadowYellow);
            }
            // Else, set it to red
            else if (BatteryLevelLWP.batteryLevel <= 14) {
                bar.a(barRed);
                shadow.a(shadowRed);
            }
        }
    }

    @Override
    public final void reset() {
        // Compute where we should start drawing the bar/shadow
        computeLayout();

        // Just reset the shadow and bar starting x/y position for next use
        barY = 0;
        shadowY = BatteryLevelLWP.levelY;

        // Set the new position for bar and shadow
        bar.a(startX);
        bar.b(barY);
        shadow.a(startX);
        shadow.b(shadowY);
    }

    /**
     * Half the screen wide, starting a quarter in. For example, screenWidth 1080 gives startX 270
     * and width 540, ending at 810. Integer division means 1081 gives the same 270 and 540.
     */
    public void computeLayout() {
        startX = BatteryLevelLWP.screenWidth / 4;
        width = BatteryLevelLWP.screenWidth / 2;
    }
}
