package com.lanbevel.battery_level_lwp.themes;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * The three tween type constants are passed in from every theme, so callers and the switches below
 * must use these names rather than literal numbers.
 */
public class SpriteAccessor implements TweenAccessor {
    // The three constant int values serve as the types of tween this accessor performs
    public static final int ALPHA = 1;
    public static final int SCALE_XY = 2;
    public static final int XY = 3;

    /**
     * The int returned tells the caller how many leading entries of returnValues were filled. For
     * SCALE_XY and XY the array must hold at least two entries.
     */
    @Override
    public final int getValues(Object target, int tweenType, float[] returnValues) {
        // Cast the target object to a Sprite in order to access the object's values
        final Sprite sprite = (Sprite) target;

        switch (tweenType) {
            // Set returnValues[0] to the alpha, then return the number of values
            // the tween engine should use for this tween type
            case ALPHA:
                returnValues[0] = sprite.getColor().a;
                return 1;

                // Return 2 with the scaleX and scaleY values in the returnValues[] variable
            case SCALE_XY:
                returnValues[0] = sprite.getScaleX();
                returnValues[1] = sprite.getScaleY();
                return 2;

                // Return 2 with the x and y values in the returnValues[]
            case XY:
                returnValues[0] = sprite.getX();
                returnValues[1] = sprite.getY();
                return 2;

                // Unknown tween types provide no values
            default:
                return 0;
        }

    }

    /**
     * Each case reads one or two entries of newValues. A type not listed leaves the sprite
     * untouched.
     */
    @Override
    public final void setValues(Object target, int tweenType, float[] newValues) {
        // Casting target to a Sprite, same reason as explained in above method
        final Sprite sprite = (Sprite) target;

        switch (tweenType) {
            // Use the values in the newValues array to set the matching values
            // in the Sprite object
            case ALPHA: sprite.setAlpha(newValues[0]); break;
            case SCALE_XY: sprite.setScale(newValues[0], newValues[1]); break;
            case XY: sprite.setPosition(newValues[0], newValues[1]); break;

            // Unknown tween types are ignored
            default: break;
        }
    }
}
