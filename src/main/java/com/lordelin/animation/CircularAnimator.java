package com.lordelin.animation;

/**
 * Circular animator interface.
 */
public interface CircularAnimator {

    /**
     * Sets the center of the radial animation from where the expanding views will be animated.
     * @param x           the x-axis position
     * @param y           the y-axis position
     */
    void setCenter(int x, int y);

    /**
     * Set the current radius of the animation.
     * @param r          value of the radius
     */
    void setRadius(float r);

    /**
     * Get the current radius of the animation.
     * @return          the value of the current radius
     */
    float getRadius();

    /**
     * Enables animations. Set to false if no animations wanted to be done.
     * @param flag
     */
    void setAnimated(boolean flag);

}
