/*
 * Single-method listener that receives a View and a reaction string for radial reactions.
 */
package com.lordelin.animation;

import android.view.View;

public interface RadialReactionListener {
    void onRadialReaction(View view, String reaction);
}
