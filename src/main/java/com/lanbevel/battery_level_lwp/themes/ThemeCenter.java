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
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        // Retrieve our reusable Atlas regions
        shadowGreen = BatteryLevelLWP.atlas.findRegion("BarShadowGreen");
        shadowYellow = BatteryLevelLWP.atlas.findRegion("BarShadowYellow");
        shadowRed = BatteryLevelLWP.atlas.findRegion("BarShadowRed");

        barGreen = BatteryLevelLWP.atlas.findRegion("BarGreen");
        barYellow = BatteryLevelLWP.atlas.findRegion("BarYellow");
        barRed = BatteryLevelLWP.atlas.findRegion("BarRed");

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
        bar.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
    }

    @Override
    public final void animate() {
        // If we are not in preview, fade the shadow out and the bar in
        if (!BatteryLevelLWP.isPreview) {
            tweenManager.killAll();
            Tween.to(shadow, SpriteAccessor.ALPHA, 2).target(0).start(tweenManager);
            Tween.to(bar, SpriteAccessor.ALPHA, 2).target(1).start(tweenManager);
        }
        // If we are in preview, bring the sprites back and tween their alpha to 0.75
        else if (BatteryLevelLWP.isPreview) {

            tweenManager.killAll();

            // If the shadow is not fully opaque, fade it in first and tween both
            // sprites to 0.75 once that tween reports COMPLETE
            if (shadow.getColor().a != 1) {
                // Create the tween
                Tween t = Tween.to(shadow, SpriteAccessor.ALPHA, 2).target(1);

                // Set the callback for the tween
                t.setCallback(new TweenCallback() {
                    @Override
                    public final void onEvent(int type, BaseTween<?> source) {
                        // Check for event type, then perform
                        if (type == TweenCallback.COMPLETE) {
                            // Tween the alpha channel, and add to tweenmanager
                            Tween.to(shadow, SpriteAccessor.ALPHA, 2).target(0.75f).repeatYoyo(Tween.INFINITY, 0).start(tweenManager);

                            // Do the same for the bar
                            Tween.to(bar, SpriteAccessor.ALPHA, 2).target(0.75f).repeatYoyo(Tween.INFINITY, 0).start(tweenManager);
                        }
                    }
                });

                // Start the initial tween
                t.start(tweenManager);

                // Fade the bar in
                Tween.to(bar, SpriteAccessor.ALPHA, 2).target(1).start(tweenManager);
            }

            else {
                Tween.to(shadow, SpriteAccessor.ALPHA, 2).target(0.75f).repeatYoyo(Tween.INFINITY, 0).start(tweenManager);

                Tween.to(bar, SpriteAccessor.ALPHA, 2).target(0.75f).repeatYoyo(Tween.INFINITY, 0).start(tweenManager);
            }
        }
    }

    @Override
    public final void draw(SpriteBatch spriteBatch) {
        // Draw the bar and shadow
        shadow.draw(spriteBatch);
        bar.draw(spriteBatch);

        // Update the tweenmanager
        tweenManager.update(Gdx.graphics.getDeltaTime());
    }

    @Override
    public final void updateLevel() {
        // Compute where we should start drawing the bar/shadow
        computeLayout();

        // Set the new width and height for the bar and shadow
        bar.setSize(width, BatteryLevelLWP.levelY);
        shadow.setSize(width, shadowHeight);
        shadow.setY(BatteryLevelLWP.levelY);

        // If the battery level is 30 or more, then set it to green
        if (BatteryLevelLWP.batteryLevel >= 0) {
            if (BatteryLevelLWP.batteryLevel >= 30) {
                bar.setRegion(barGreen);
                shadow.setRegion(shadowGreen);
            }
            // Else, if it's 15 or more set it to yellow
            else if (BatteryLevelLWP.batteryLevel >= 15) {
                bar.setRegion(barYellow);
                shadow.setRegion(shadowYellow);
            }
            // Else, set it to red
            else if (BatteryLevelLWP.batteryLevel <= 14) {
                bar.setRegion(barRed);
                shadow.setRegion(shadowRed);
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
        bar.setX(startX);
        bar.setY(barY);
        shadow.setX(startX);
        shadow.setY(shadowY);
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
