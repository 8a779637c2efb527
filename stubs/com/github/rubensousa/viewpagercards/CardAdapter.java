package com.github.rubensousa.viewpagercards;

import androidx.cardview.widget.CardView;

/**
 * Part of the stand-in for the ViewPagerCards sample code, not served by Maven Central: what
 * ShadowTransformer needs from a pager adapter of cards.
 */
public interface CardAdapter {

    /**
     * A card under the finger is raised up to this many times its base elevation.
     */
    int MAX_ELEVATION_FACTOR = 8;

    /**
     * The sample's interface also declares getCount(), which is left out here.
     */
    float getBaseElevation();

    /**
     * The card shown at position, or null when it is not made.
     */
    CardView getCardViewAt(int position);
}
