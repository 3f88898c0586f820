package com.lordelin.animation;

import android.view.View;

import java.util.List;

/**
 * The main radial animation interface.
 */
public interface RadialReactionParent extends CircularAnimator {

    /**
     * Adds the views that the expanding reaction animation applies to.
     * @param views     list of views to animate to
     */
    void addAffectedViews( List<View> views);
    /**
     * Single-view form of addAffectedViews, for adding one view without building a list.
     */
    void addAffectedViews(View views);

    /**
     * Registers a listener to receive radial reaction callbacks.
     */
    void addListener(RadialReactionListener listener);

    /**
     * Gets the maximum radial radius of each expansion. Used to determine how far should the animation
     * expand.
     *
     * @return the value of the radius
     */
    int getMaxRadius();

    /**
     * Sets the action string for this parent.
     */
    void setAction(String action);




}
