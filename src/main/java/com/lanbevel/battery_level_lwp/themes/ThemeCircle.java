package com.lanbevel.battery_level_lwp.themes;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lanbevel.battery_level_lwp.BatteryLevelLWP;

import java.util.ArrayList;
import java.util.Random;

/**
 * A circle centered on the screen whose area scales with the battery level. In preview, 15 drops
 * fly in from the edges and are relaunched when they hit it.
 */
public class ThemeCircle implements ITheme {

    // Property to hold the tween manager for this theme
    private TweenManager tweenManager = new TweenManager();

    TextureAtlas.AtlasRegion dropGreen, dropYellow, dropRed;
    TextureAtlas.AtlasRegion circleGreen, circleYellow, circleRed;

    private Sprite circle;

    // Setup sprite coordinates
    private int startX;
    private int startY;

    /**
     * Raw list. Every element is a Sprite and is cast in each loop.
     */
    ArrayList drops;

    public ThemeCircle(){
        // Register the sprite accessor so Tween can animate sprites
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        // Retrieve our reusable Atlas regions
        dropGreen = BatteryLevelLWP.atlas.findRegion("DropGreen");
        dropYellow = BatteryLevelLWP.atlas.findRegion("DropYellow");
        dropRed = BatteryLevelLWP.atlas.findRegion("DropRed");

        circleGreen = BatteryLevelLWP.atlas.findRegion("CircleGreen");
        circleYellow = BatteryLevelLWP.atlas.findRegion("CircleYellow");
        circleRed = BatteryLevelLWP.atlas.findRegion("CircleRed");

        circle = new Sprite(circleGreen);
        circle.setOriginCenter();
        circle.setPosition((BatteryLevelLWP.screenWidth / 2) - circle.getWidth()/2, (BatteryLevelLWP.screenHeight / 2) - circle.getHeight()/2);
        circle.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        startX = BatteryLevelLWP.padding * -1;
        startY =  BatteryLevelLWP.padding * -1;

        drops = new ArrayList();

        // Initialize ArrayList with 15 drops
        for(int i = 0; i < 15; i++) {
            // Initiate sprites
            Sprite drop = new Sprite(dropGreen, startX, startY, BatteryLevelLWP.padding, BatteryLevelLWP.padding);
            drops.add(drop);
        }
    }

    private void launchDrop(final Sprite drop) {
        // Set a boundary around the screen
        int boundary = BatteryLevelLWP.padding;
        int startingX = 0;
        int startingY = 0;
        // A new Random is made on each launch. Math.random() separately chooses between the
        // horizontal and vertical edge pair.
        Random randomGenerator = new Random();

        // Launch the drop from a horizontal or a vertical edge of the canvas
        if(Math.random() < 0.5) {
            // This gives 1 through screenWidth. screenWidth must be positive, or nextInt throws
            // IllegalArgumentException.
            startingX = randomGenerator.nextInt(BatteryLevelLWP.screenWidth) + 1;

            // If boolean is true, start just behind the bottom edge, else at the top edge
            boolean aboveBoundary = randomGenerator.nextInt(2) == 0;
            if(aboveBoundary) startingY = 0 - boundary;
            else startingY = BatteryLevelLWP.screenHeight;
        }
        else {
            // This gives 1 through screenHeight. screenHeight must be positive for the same
            // reason.
            startingY = randomGenerator.nextInt(BatteryLevelLWP.screenHeight) + 1;

            // If boolean is true, start just behind the left edge, else at the right edge
            boolean aboveBoundary = randomGenerator.nextInt(2) == 0;
            if(aboveBoundary) startingX = 0 - boundary;
            else startingX = BatteryLevelLWP.screenWidth;
        }

        // Set a random duration, so it doesn't just launch the same stuff at the same time
        // All while preventing it from ending way too fast/slow
        int randomDuration = randomGenerator.nextInt(10) + 5;
        drop.setPosition(startingX, startingY);
        // Move the drop to the center of the circle
        Tween tween = Tween.to(drop, SpriteAccessor.XY, randomDuration).target(circle.getX() + (circle.getWidth() / 2), circle.getY() + (circle.getHeight() / 2));
        tween.ease(Quart.IN);
        tween.repeat(Tween.INFINITY, 0).start(tweenManager);
    }

    /**
     * The preview branch relaunches every drop. The other branch clears the manager first and then
     * parks every drop at (-padding, -padding).
     */
    @Override
    public final void animate() {
        // Launch all drops previously added to the arraylist
        // at random x, y coordinates around the sides of the screen

        int boundary = BatteryLevelLWP.padding;

        // Launch all drops if preview
        if (BatteryLevelLWP.isPreview) {
            for(Object o: drops){
                Sprite drop = (Sprite) o;
                drop.setPosition(boundary * -1, boundary * -1);
                launchDrop(drop);
            }
        }
        // Stop the tweens and move the drops off screen otherwise
        else if (!BatteryLevelLWP.isPreview) {
            tweenManager.killAll();

            for(Object o: drops){
                Sprite drop = (Sprite) o;
                drop.setPosition(boundary * -1, boundary * -1);
            }
        }
    }

    @Override
    public final void draw(SpriteBatch spriteBatch) {
        // The circle is drawn first, so the drops appear on top of it.
        circle.draw(spriteBatch);

        // Only move drops when we are in preview mode
        if (BatteryLevelLWP.isPreview) {
            for(Object o: drops){
                // Cast the drop
                Sprite drop = (Sprite) o;

                // Draw the sprite
                drop.draw(spriteBatch);

                // Check drop and circle colission
                float dropRadius = drop.getWidth() / 2;
                float circleRadius = circle.getWidth() / 2;
                // A zero-width circle gets a radius of 2, so its hit area is still slightly larger
                // than the drop alone.
                if (circleRadius == 0) {
                    circleRadius = 2;
                }

                // This is r1² + r2², not (r1 + r2)². For example, radii 10 and 50 give 2600 rather
                // than 3600, so a hit needs the centers within about 51, not 60.
                float squaredRadius = dropRadius * dropRadius + circleRadius * circleRadius;

                // Both axes use the width-derived radius, so the centers line up exactly only for
                // square sprites.
                float dropCenterX = drop.getX() + dropRadius;
                float dropCenterY = dropRadius + drop.getY();
                float circleCenterX = circle.getX() + circleRadius;
                float circleCenterY = circleRadius + circle.getY();
                float distanceX = dropCenterX - circleCenterX;
                float distanceY = dropCenterY - circleCenterY;

                // Check for collision
                if(squaredRadius > distanceY * distanceY + distanceX * distanceX){
                    Gdx.app.log("Test", "Colission");
                    Gdx.app.log("Test", "" + circle.getScaleX());
                    circle.setOriginCenter();

                    // The pulse is two SCALE_XY steps of 0.1 each, to 1.02 and back to 1.0, 0.2 in
                    // total.
                    if (circle.getScaleX() == 1) {
                        Timeline timeline = Timeline.createSequence();
                        Tween scaleUp = Tween.to(circle, SpriteAccessor.SCALE_XY, 0.1F).target(1.02F, 1.02F);
                        scaleUp.ease(Quart.IN);
                        Timeline sequence = timeline.push(scaleUp);
                        Tween scaleDown = Tween.to(circle, SpriteAccessor.SCALE_XY, 0.1F).target(1.0F, 1.0F);
                        scaleDown.ease(Quart.IN);
                        sequence.push(scaleDown).start(tweenManager);
                    }

                    // Kill any current tweens running on drops we have impacted the circle with
                    tweenManager.killTarget(drop);

                    // Launch the drop again
                    launchDrop(drop);
                }
            }
        }

        // Update the tween manager
        tweenManager.update(Gdx.graphics.getDeltaTime());
    }

    @Override
    public final void updateLevel() {
        float batteryLevel = BatteryLevelLWP.batteryLevel;

        // Use the smaller screen dimension for the full circle
        float screen = 0;
        // A portrait screen uses the full width. Otherwise the height minus bottomInset is used. A
        // square screen takes the else branch.
        if(BatteryLevelLWP.screenWidth < BatteryLevelLWP.screenHeight) screen = (float) BatteryLevelLWP.screenWidth;
        else screen = (float) BatteryLevelLWP.screenHeight - BatteryLevelLWP.bottomInset;

        // Split in half, because we use radius
        screen = screen / 2;

        // Diameter of a circle whose area is the battery level's share of the full circle
        int circleFill = (int) (((Math.sqrt((double) ((float) (Math.PI * screen * screen) * (batteryLevel / 100)) / Math.PI))) * 2);

        // Set the size
        circle.setSize(circleFill, circleFill);

        // Set the position according to the new size
        circle.setOriginCenter();
        // Centering uses the size just set, within the screen height minus bottomInset.
        circle.setY(((BatteryLevelLWP.screenHeight - BatteryLevelLWP.bottomInset) / 2) - (circle.getHeight()/2));
        circle.setX((BatteryLevelLWP.screenWidth / 2) - (circle.getWidth()/2));

        // If batteryLevel is not smaller than zero
        if (batteryLevel >= 0) {
            // If the battery level is 30 or more, set it to green
            if (batteryLevel >= 30) {
                circle.setRegion(circleGreen);
                for(Object o: drops) {
                    Sprite drop = (Sprite) o;
                    drop.setRegion(dropGreen);
                }
            }
            // Else, if it's 15 or more set it to yellow
            else if (batteryLevel >= 15) {
                circle.setRegion(circleYellow);
                for(Object o: drops) {
                    Sprite drop = (Sprite) o;
                    drop.setRegion(dropYellow);
                }
            }
            // Else, set it to red
            else if (batteryLevel <= 14) {
                circle.setRegion(circleRed);
                for(Object o: drops) {
                    Sprite drop = (Sprite) o;
                    drop.setRegion(dropRed);
                }
            }
        }
    }

    @Override
    public final void reset() {
        int boundary = BatteryLevelLWP.padding;

        // Reset the current tween
        tweenManager.killAll();

        // Set circle scale back to 1 in case it was tweened
        circle.setScale(1, 1);

        // Reset the drop positions in case they were moved
        for(Object o: drops){
            Sprite drop = (Sprite) o;
            drop.setSize(boundary, boundary);
            drop.setPosition(boundary * -1, boundary * -1);
        }
    }
}
